/*
 * A single process-wide holder for the AppLovin placement: null until AppLovinInitializer.init
 * sets it, and each later init call replaces the value.
 */
package adconfig;

/** The AppLovin placement the SDK's start was given. */
public class PlacementConfig {
    private static final PlacementConfig INSTANCE = new PlacementConfig();
    private String placement;

    public static PlacementConfig getInstance() {
        return INSTANCE;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getPlacement() {
        return placement;
    }
}
