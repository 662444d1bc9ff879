/*
 * A single process-wide holder for the AppLovin unit: null until AppLovinInitializer.init sets it,
 * and each later init overwrites it.
 */
package adconfig;

/** The AppLovin unit the SDK's start was given. */
public class UnitConfig {
    private static final UnitConfig INSTANCE = new UnitConfig();
    private String unit;

    public static UnitConfig getInstance() {
        return INSTANCE;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }
}
