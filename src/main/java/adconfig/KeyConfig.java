/*
 * A single process-wide holder for the AppLovin key: null until AppLovinInitializer.init sets it,
 * and each later init overwrites it.
 */
package adconfig;

/** The AppLovin key the SDK's start was given. */
public class KeyConfig {
    private static final KeyConfig INSTANCE = new KeyConfig();
    private String key;

    public static KeyConfig getInstance() {
        return INSTANCE;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
