/*
 * A mutable record: the name and payload are fixed at construction, and the creation time is taken
 * from the wall clock when the object is built. eventId and retryCount start at 0 and change only
 * through their setters, so whoever sends the event assigns the id and counts the tries.
 */
package uploader;

import tracking.Events;

/** A queued event waiting for upload: its name, payload, creation time, the id it is sent under and its tries. */
public class PendingEvent {
    private final String eventName;
    private final Events.Event params;
    private final long timestamp = System.currentTimeMillis();
    private long eventId;
    private int retryCount;

    public PendingEvent(String eventName, Events.Event params) {
        this.eventName = eventName;
        this.params = params;
    }

    public String getEventName() {
        return eventName;
    }

    public Events.Event getParams() {
        return params;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** 0 while no id is assigned. */
    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
