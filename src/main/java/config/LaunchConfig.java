/*
 * Queried fresh on each call rather than cached, so a property set after startup is picked up;
 * when unset, an empty string comes back.
 */
package config;

/** The socket address the launch assigned to this client, from the setting {@code game.assignUrl}. */
public class LaunchConfig {
    public static String getAssignUrl() {
        return System.getProperty("game.assignUrl", "");
    }
}
