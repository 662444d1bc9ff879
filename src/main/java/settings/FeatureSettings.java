/*
 * Both flags are read on every call through Boolean.getBoolean, which is true only when the named
 * JVM system property equals "true" ignoring case; a missing property or any other value gives
 * false.
 */
package settings;

/** Which extras the socket address carries; both are off unless a setting turns them on. */
public class FeatureSettings {
    private static final FeatureSettings INSTANCE = new FeatureSettings();

    public static FeatureSettings getInstance() {
        return INSTANCE;
    }

    /** The setting {@code game.appendAssignUrl}. */
    public boolean appendsAssignUrl() {
        return Boolean.getBoolean("game.appendAssignUrl");
    }

    /** The setting {@code game.appendExtraParam}. */
    public boolean appendsExtraParam() {
        return Boolean.getBoolean("game.appendExtraParam");
    }
}
