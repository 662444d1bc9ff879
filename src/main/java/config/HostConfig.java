/*
 * Reads a JVM system property on every call, so a later System.setProperty is seen; when the
 * property is unset it falls back to an empty string.
 */
package config;

/** The game server's host record ("name" + separator + IP), from the setting {@code game.hostRecord}. */
public class HostConfig {
    public static String getHostRecord() {
        return System.getProperty("game.hostRecord", "");
    }
}
