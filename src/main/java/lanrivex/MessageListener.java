package lanrivex;

public interface MessageListener {
    void onMessage(String message);
}
