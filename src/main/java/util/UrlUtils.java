/*
 * getDefaultUrl takes the first entry of GameServers.URLS and gives an empty string when that
 * array has none.
 */
package util;

import com.appsflyer.GameServers;

import java.net.URI;
import java.net.URISyntaxException;

/** Socket address checks and the default address (the first of the game.server setting, "" when unset). */
public class UrlUtils {
    public static String getDefaultUrl() {
        return GameServers.URLS.length > 0 ? GameServers.URLS[0] : "";
    }

    /** An absolute ws, wss, http or https URL with a host. */
    public static boolean isValidUrl(String url) {
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            return uri.getHost() != null && scheme != null && scheme.matches("(?i)wss?|https?");
        } catch (URISyntaxException | NullPointerException e) {
            return false;
        }
    }
}
