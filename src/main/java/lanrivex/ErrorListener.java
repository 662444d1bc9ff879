package lanrivex;

public interface ErrorListener {
    void onError(String error);
}
