package adresult;

/** A type the ad provider hook (provider.AdProvider) names; nothing in the SDK uses the hook, so it holds nothing. */
public class AdResult {
}
