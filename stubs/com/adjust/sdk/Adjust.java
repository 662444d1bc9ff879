package com.adjust.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Adjust attribution SDK: the members the SDK calls. Nothing is sent anywhere; it keeps the config
 * and the events it is handed, so that a caller can see them, and prints each call that hands it something, a line
 * each; {@link #changeAttribution} plays the part of Adjust's servers telling the app its attribution.
 */
public class Adjust {
    private static AdjustConfig config;
    private static AdjustAttribution attribution;
    static String adid;
    private static final List<AdjustEvent> EVENTS = Collections.synchronizedList(new ArrayList<AdjustEvent>());

    public static void onCreate(AdjustConfig adjustConfig) {
        System.out.println("Adjust: onCreate(" + adjustConfig.appToken + ", " + adjustConfig.environment + ", "
                + adjustConfig.logLevel + ")");
        config = adjustConfig;
        if (adid == null) {
            // The adid is made up here from a random UUID as soon as onCreate runs, with no server
            // round trip, while the real SDK returns null from getAdid until its backend has
            // answered.
            adid = UUID.randomUUID().toString().replace("-", "");
        }
    }

    private static boolean resumed;

    public static void onResume() {
        System.out.println("Adjust: onResume()");
        resumed = true;
    }

    public static void onPause() {
        System.out.println("Adjust: onPause()");
        resumed = false;
    }

    public static boolean isResumed() {
        return resumed;
    }

    public static void trackEvent(AdjustEvent event) {
        System.out.println("Adjust: trackEvent(" + event.eventToken
                + (event.revenue < 0 ? "" : ", " + event.revenue + " " + event.currency)
                + (event.orderId == null ? "" : ", " + event.orderId) + ")");
        EVENTS.add(event);
    }

    /** The Adjust device id, known once the SDK has started; null before. */
    public static String getAdid() {
        return adid;
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    public static String getSdkVersion() {
        // This is fixed text, while the real SDK returns its own version string.
        return "stand-in";
    }

    public static AdjustConfig getConfig() {
        return config;
    }

    public static List<AdjustEvent> getTrackedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    /** A new attribution arrives: it is kept and the started config's listener hears of it. */
    public static void changeAttribution(AdjustAttribution newAttribution) {
        attribution = newAttribution;
        if (config != null && config.listener != null) {
            config.listener.onAttributionChanged(newAttribution);
        }
    }

    /** Forgets the started config, the attribution and the events. */
    public static void reset() {
        config = null;
        attribution = null;
        adid = null;
        EVENTS.clear();
    }
}
