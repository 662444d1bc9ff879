/*
 * Attribution holds the switch and the share, and AttributionHolder wraps it under the field
 * attribution; percent defaults to -1 rather than 0.
 */
package model;

import org.json.JSONObject;

/** The attribution switch the server config carries: on or off, and the share of users it applies to. */
public class ServerConfig {
    public static class Attribution {
        public boolean enabled;
        public float percent = -1;

        /** Takes the other's values, then whatever the A/B config JSON sets ({@code enabled}, {@code percent}). */
        public void merge(Attribution other, JSONObject abConfig) {
            enabled = other.enabled;
            percent = other.percent;
            // Example: other is enabled with 0.5 and abConfig has only percent 0.2, so the result
            // is enabled with 0.2; a null abConfig copies other unchanged.
            if (abConfig != null) {
                enabled = abConfig.optBoolean("enabled", enabled);
                // optDouble returns a double that is narrowed to float, and a percent that is not
                // numeric falls back to the copied value.
                percent = (float) abConfig.optDouble("percent", percent);
            }
        }
    }

    public static class AttributionHolder {
        public Attribution attribution;
    }
}
