package util;

import com.appsflyer.garriNix_2;

import java.net.URI;
import java.net.URISyntaxException;

/** Socket address checks and the default address (the first of the game.server setting, "" when unset). */
public class UrlUtils {
    public static String getDefaultUrl() {
        return garriNix_2.ZyDF5F3_abroad.length > 0 ? garriNix_2.ZyDF5F3_abroad[0] : "";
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
