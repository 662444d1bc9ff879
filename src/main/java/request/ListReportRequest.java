/*
 * Data, created with the request, holds the entry list, which starts null. Each Entry pairs an id
 * and a type with a string map of values.
 */
package request;

import java.util.List;
import java.util.Map;

import message.Event;

/** A list of entries the game reports over the JSON socket; each entry is the game's own key/value record. */
public class ListReportRequest extends Event {
    public static class Entry {
        public String id;
        public String type;
        public Map<String, String> values;
    }

    public static class Data {
        public List<Entry> entries;
    }

    public Data data = new Data();
}
