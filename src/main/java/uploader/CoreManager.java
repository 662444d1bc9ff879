/*
 * One shared instance: setActive forwards straight to EventTracker.setEnabled and keeps no copy,
 * while setChannel only stores the string for getChannel, which returns null until it is first
 * set.
 */
package uploader;

import tracking.EventTracker;

/** The event tracker's on/off switch and attribution channel, as the server's channel answer sets them. */
public class CoreManager {
    private static final CoreManager INSTANCE = new CoreManager();
    private String channel;

    public static CoreManager getInstance() {
        return INSTANCE;
    }

    public void setActive(boolean active) {
        EventTracker.setEnabled(active);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
