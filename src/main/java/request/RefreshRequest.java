/*
 * data exists from construction; refresh defaults to 0 and tag to null until set.
 */
package request;

import message.Event;

/** Asks the server over the JSON socket to send the game's data again. */
public class RefreshRequest extends Event {
    public static class Data {
        public int refresh;
        public String tag;
    }

    public Data data = new Data();
}
