/*
 * Builds the JSON that each queued event carries. Most kinds extend ValueEvent and differ only in
 * the value type they accept, always writing an object with id and value, built anew on each call.
 * TrackEvent instead fills its object once at construction with twelve fields and returns that
 * same object every time. JSON errors are printed, and the partly filled object is returned.
 */
package tracking;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** The events the tracker queues for upload; each writes itself as the JSON payload of one record. */
public final class Events {
    private Events() {
    }

    public interface Event {
        JSONObject toJSONObject();
    }

    /** An event id with one value. */
    abstract static class ValueEvent implements Event {
        private final String eventId;
        private final Object value;

        ValueEvent(String eventId, Object value) {
            this.eventId = eventId;
            this.value = value;
        }

        @Override
        public JSONObject toJSONObject() {
            JSONObject json = new JSONObject();
            try {
                json.put("id", eventId);
                // A null value is written as JSONObject.NULL so the value key stays present;
                // org.json's put removes a key when it is given a plain null.
                json.put("value", value == null ? JSONObject.NULL : value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }

    public static class CountEvent extends ValueEvent {
        public CountEvent(String eventId, int count) {
            // The int is boxed to Integer and written as a JSON number.
            super(eventId, count);
        }
    }

    public static class StringEvent extends ValueEvent {
        public StringEvent(String eventId, String value) {
            super(eventId, value);
        }
    }

    public static class FilteredEvent extends ValueEvent {
        /**
         * The payload has the same shape as StringEvent's; the two differ only in class.
         */
        public FilteredEvent(String eventId, String value) {
            super(eventId, value);
        }
    }

    public static class JsonEvent extends ValueEvent {
        public JsonEvent(String eventId, JSONObject value) {
            super(eventId, value);
        }
    }

    public static class MapEvent extends ValueEvent {
        public MapEvent(String eventId, Map<String, Object> value) {
            // The map's entries are copied into a new JSONObject at construction, so later changes
            // to the caller's map do not reach the event; a null map becomes a JSON null value.
            super(eventId, value == null ? null : new JSONObject(value));
        }
    }

    /** A recommendation-tracking record. */
    public static class TrackEvent implements Event {
        /**
         * Filled once by the constructor and returned as this same instance by every toJSONObject
         * call, so a caller who changes it changes the event.
         */
        private final JSONObject json = new JSONObject();

        public TrackEvent(String eventId, String recoId, String requestId, String btime, String duration, double value,
                          String pos, String min, String max, String step) {
            // The short form passes null for recoOrigin and recoSource; org.json drops a key put
            // with null, so those two keys are absent from the payload.
            this(eventId, recoId, requestId, btime, duration, value, pos, min, max, step, null, null);
        }

        public TrackEvent(String eventId, String recoId, String requestId, String btime, String duration, double value,
                          String pos, String min, String max, String step, String recoOrigin, String recoSource) {
            try {
                json.put("id", eventId);
                json.put("recoId", recoId);
                json.put("requestId", requestId);
                json.put("btime", btime);
                json.put("duration", duration);
                // A NaN or infinite value makes put throw; the catch prints the error, and the
                // keys after value are then never written.
                json.put("value", value);
                json.put("pos", pos);
                json.put("min", min);
                json.put("max", max);
                json.put("step", step);
                json.put("recoOrigin", recoOrigin);
                json.put("recoSource", recoSource);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public JSONObject toJSONObject() {
            return json;
        }
    }
}
