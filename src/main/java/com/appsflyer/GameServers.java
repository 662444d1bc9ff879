/*
 * Reads the game.server property once, when the class is first loaded, so later changes to the
 * property are not seen. A blank or unset property gives an empty array.
 */
package com.appsflyer;

/**
 * The game server's socket addresses, from the setting {@code game.server} (a system property: one or more
 * WebSocket base URLs separated by commas). None when it is not set.
 */
public class GameServers {
    public static final String SERVER_SETTING = "game.server";

    public static final String[] URLS = read();

    private static String[] read() {
        String value = System.getProperty(SERVER_SETTING, "").trim();
        // For " a , b ", trim gives "a , b", and splitting on a comma with any surrounding
        // whitespace gives ["a", "b"]. A trailing comma adds no empty last item, since split drops
        // trailing empty strings.
        return value.isEmpty() ? new String[0] : value.split("\\s*,\\s*");
    }
}
