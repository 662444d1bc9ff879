/*
 * A holder that cannot be instantiated; its nested Rules singleton answers one yes-or-no check per
 * event shape, and neither check reads its arguments, so null ids and values pass too.
 */
package tracking;

import java.util.Map;

/** Which map and string events the tracker passes on. No rule source is known, so every event passes. */
public final class EventFilter {
    private EventFilter() {
    }

    public static final class Rules {
        private static final Rules INSTANCE = new Rules();

        public static Rules getInstance() {
            return INSTANCE;
        }

        public boolean allowsMapEvent(String eventId, Map<String, Object> values) {
            return true;
        }

        public boolean allowsStringEvent(String eventId, String value) {
            return true;
        }
    }
}
