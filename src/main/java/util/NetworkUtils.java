package util;

import java.util.regex.Pattern;

/** The fallback server IP (the setting {@code game.fallbackIp}, "" when unset) and IP literal checks. */
public class NetworkUtils {
    private static final Pattern IPV4 = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    public static String getFallbackIp() {
        return System.getProperty("game.fallbackIp", "");
    }

    public static boolean isIpAddress(String text) {
        return text != null && IPV4.matcher(text).matches();
    }
}
