package drareRix;

public interface EventQueue {
    void enqueue(String eventName, miridex.Events.Event eventParams, boolean flushImmediately);
    void resetRetries();
    void flushNow();
    void setEnabled(boolean enabled);
    void onResume();
    void onPause();
    void onStart();
}
