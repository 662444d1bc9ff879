package lanrivex;

public interface OpenListener {
    void onOpen();
}
