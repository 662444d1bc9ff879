/*
 * Returns a fixed package name; nothing is read from settings or the device.
 */
package app;

/** The app store the update dialog sends the user to: Google Play. */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getStorePackage() {
        return "com.android.vending";
    }
}
