/*
 * Holder is the payload type given to BaseResponse. Its ReplaceConfig maps each item-id key to an
 * integer value, and the map may be null.
 */
package response;

import java.util.Map;

/** The server's settings for the game's items: which item id is shown with which replacement value. */
public class SettingsResponse extends net.BaseResponse<SettingsResponse.Holder> {
    public static class ReplaceConfig {
        public Map<String, Integer> replaceMap;
    }

    public static class Holder {
        public ReplaceConfig replaceConfig;
    }
}
