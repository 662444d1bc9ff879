/*
 * Both getters read ConfigManager again on every call, and nothing is cached here.
 */
package remote_abroad;


/**
 * The interstitial show rule and the minimum seconds between interstitials, from the remote config's
 * {@code interstitialRule} and {@code interstitialInterval} values (no rule and 0 when absent).
 */
public class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getInterstitialRule() {
        return ConfigManager.getInstance().getStringValue("interstitialRule", "");
    }

    public float getInterstitialInterval() {
        // The interval is returned as a float, so fractional seconds are kept.
        return ConfigManager.getInstance().getNumberValue("interstitialInterval", 0f);
    }
}
