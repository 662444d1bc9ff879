/*
 * Contract for queuing tracking events and controlling their upload and lifecycle.
 */
package uploader;

public interface EventQueue {
    void enqueue(String eventName, tracking.Events.Event eventParams, boolean flushImmediately);
    void resetRetries();
    void flushNow();
    void setEnabled(boolean enabled);
    void onResume();
    void onPause();
    void onStart();
}
