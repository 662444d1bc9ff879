/*
 * Implements EventQueue by forwarding to an EventReporter that is created and initialised along
 * with the manager. While disabled, enqueue drops events rather than holding them. Resetting
 * retries, explicit flushes and onPause all ask the reporter to send with the argument 1.
 */
package uploader;


import tracking.Events;

/** The tracker's per-user delegate: hands each event to the uploader, which sends once the user is known. */
public class EventManager implements EventQueue {
    private final EventReporter reporter = new EventReporter();
    private boolean enabled = true;

    public EventManager() {
        reporter.init();
    }

    @Override
    public void enqueue(String eventName, Events.Event eventParams, boolean flushImmediately) {
        // Events offered while disabled are lost; a later setEnabled(true) does not bring them
        // back.
        if (enabled) {
            reporter.addEvent(eventName, eventParams);
        }
    }

    /** The user is now known: send what waits. */
    @Override
    public void resetRetries() {
        flushNow();
    }

    @Override
    public void flushNow() {
        reporter.scheduleSend(1);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        flushNow();
    }

    @Override
    public void onStart() {
    }
}
