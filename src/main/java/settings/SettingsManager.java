/*
 * Holds a single reference that setSettings replaces outright, with no merging or copying, so
 * getSettings returns whichever holder was set last.
 */
package settings;

import response.SettingsResponse;

/** The settings last received from the server; null until some arrive. */
public class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();
    private SettingsResponse.Holder settings;

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public SettingsResponse.Holder getSettings() {
        return settings;
    }

    public void setSettings(SettingsResponse.Holder settings) {
        this.settings = settings;
    }
}
