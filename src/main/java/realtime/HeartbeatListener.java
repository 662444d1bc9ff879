/*
 * Has a single callback with no arguments, so it carries no heartbeat data.
 */
package realtime;

/** Hears each heartbeat the server answers. */
public interface HeartbeatListener {
    void onHeartbeat();
}
