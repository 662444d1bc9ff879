/*
 * data is created with the request, so callers fill its name, type, id, params, state and source
 * directly; params starts null.
 */
package request;

import java.util.Map;

import message.Event;

/** A game event reported over the JSON socket. */
public class EventRequest extends Event {
    public static class Data {
        public String name;
        public String type;
        public int eventId;
        public Map<String, String> params;
        public int state;
        public String source;
    }

    public Data data = new Data();
}
