/*
 * A process-wide singleton holding one reference that setConfig replaces outright; getConfig
 * returns that same object, so callers share it.
 */
package store;

import model.ConfigModel;

/** The billing config last received from the backend; null before. */
public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();
    private ConfigModel.Holder config;

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public ConfigModel.Holder getConfig() {
        return config;
    }

    public void setConfig(ConfigModel.Holder config) {
        this.config = config;
    }
}
