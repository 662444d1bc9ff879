/*
 * Every timed report carries the session id and the first-session time, so a receiver can
 * attribute it without keeping its own state. Durations are in milliseconds.
 */
package session;

import android.app.Activity;

/** What the session tracker reports: session start and pause, activities, session end, heartbeats and page views. */
public interface SessionListener {
    void onAppResumed();

    void onAppPaused();

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    /** The session ended after {@code duration} ms. */
    void onCustomEvent(String sessionId, long firstSessionTime, long duration);

    /** A heartbeat, {@code duration} ms after the last one. */
    void onTimedEvent(String sessionId, long firstSessionTime, long lastHeartbeatTime, long duration);

    /** The user left {@code page} after {@code duration} ms. */
    void onEventDetail(String sessionId, long firstSessionTime, String page, long startTime, long duration);
}
