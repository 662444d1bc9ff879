/*
 * Reports one AppLovin MAX ad event along two paths. trackAdEvent first maps the ad's network name
 * through reportingName, then writes a full record with EventTracker.track, and then calls
 * sendEvent. sendEvent joins the event type and name into one string and sends it to AdjustTracker
 * and, by reflection, to a reporter class looked up by name at run time. Each outgoing call
 * catches and prints its own failures, so one failing never stops the other. All names, keys and
 * separators come from TextDecoder.decode calls.
 */
package tracking;

import android.content.Context;
import android.util.Log;


import com.applovin.mediation.MaxAd;

import java.lang.reflect.InvocationTargetException;

public class AdEventReporter {
    /**
     * The log tag for the error that reportingName writes when no branch matches.
     */
    private static String TAG = strings_abroad.TextDecoder.decode(new byte[]{}, "");

    private static void logEvent(String eventName, String value) {
    }

    // Maps a mediation network name to its reporting name; unknown names are logged and returned unchanged.
    public static String reportingName(String networkName) {
        // The checks run top to bottom and the first equal constant wins, so order decides the
        // result wherever constants repeat; networkName must not be null, since equals is called
        // on it.
        if (networkName.equals(strings_abroad.TextDecoder.decode(new byte[]{}, ""))) {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "");
        }
        if (networkName.equals(strings_abroad.TextDecoder.decode(new byte[]{}, ""))) {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "");
        }
        if (networkName.equals(strings_abroad.TextDecoder.decode(new byte[]{}, ""))) {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "");
        }
        if (networkName.equals(strings_abroad.TextDecoder.decode(new byte[]{}, ""))) {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "");
        }
        if (networkName.equals(strings_abroad.TextDecoder.decode(new byte[]{}, ""))) {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "");
        }
        if (networkName.equals(strings_abroad.TextDecoder.decode(new byte[]{}, ""))) {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "");
        }
        if (networkName.equals(strings_abroad.TextDecoder.decode(new byte[]{}, ""))) {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "");
        }
        if (networkName.equals(strings_abroad.TextDecoder.decode(new byte[]{}, ""))) {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "");
        }
        if (networkName.equals(strings_abroad.TextDecoder.decode(new byte[]{}, ""))) {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "");
        }
        if (networkName.equals(strings_abroad.TextDecoder.decode(new byte[]{}, ""))) {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "");
        }
        if (networkName.equals(strings_abroad.TextDecoder.decode(new byte[]{}, ""))) {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "");
        }
        if (networkName.equals(strings_abroad.TextDecoder.decode(new byte[]{}, ""))) {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "");
        }
        if (networkName.equals(strings_abroad.TextDecoder.decode(new byte[]{}, ""))) {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "");
        }
        if (networkName.equals(strings_abroad.TextDecoder.decode(new byte[]{}, ""))) {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "");
        }
        if (networkName.equals(strings_abroad.TextDecoder.decode(new byte[]{}, ""))) {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "");
        }
        if (networkName.equals(strings_abroad.TextDecoder.decode(new byte[]{}, ""))) {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "");
        }
        if (networkName.equals(strings_abroad.TextDecoder.decode(new byte[]{}, ""))) {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "");
        }
        if (networkName.equals(strings_abroad.TextDecoder.decode(new byte[]{}, ""))) {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "");
        }
        if (networkName.equals(strings_abroad.TextDecoder.decode(new byte[]{}, ""))) {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "");
        }
        if (networkName.equals(strings_abroad.TextDecoder.decode(new byte[]{}, ""))) {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "");
        }
        if (networkName.equals(strings_abroad.TextDecoder.decode(new byte[]{}, ""))) {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "");
        }
        if (networkName.equals(strings_abroad.TextDecoder.decode(new byte[]{}, ""))) {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "");
        }
        if (networkName.equals(strings_abroad.TextDecoder.decode(new byte[]{}, ""))) {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "");
        }
        if (networkName.equals(strings_abroad.TextDecoder.decode(new byte[]{}, ""))) {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "");
        }
        // No branch matched: the name is logged at error level after a decoded prefix and returned
        // unchanged, so non-null input always gives a non-null result.
        Log.e(TAG, strings_abroad.TextDecoder.decode(new byte[]{}, "") + networkName);
        return networkName;
    }

    /**
     * trackAdEvent passes its eventType as eventName here and its eventName as value, so combined
     * reads type, separator, name.
     */
    private static void sendEvent(String eventName, String value, String network) {
        logEvent(value, eventName);
        // combined is the single string that both outgoing calls below receive; the separator
        // between its parts comes from the decoder.
        String combined = eventName + strings_abroad.TextDecoder.decode(new byte[]{}, "") + value;
        try {
            // A failure here is printed and ignored so that the reflective call below still runs.
            com.appsflyer.AdjustTracker.trackEvent(combined);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Optional reporter, resolved at runtime
        try {
            // The class and its static method taking (Context, String, String) are looked up by
            // name on every call; invoke passes null as the receiver, so the method must be
            // static, and an absent class only prints ClassNotFoundException, leaving the event
            // sent to AdjustTracker alone.
            Class.forName(strings_abroad.TextDecoder.decode(new byte[]{}, ""))
                    .getMethod(strings_abroad.TextDecoder.decode(new byte[]{}, ""), Context.class, String.class, String.class)
                    .invoke(null, com.appsflyer.AppHolder.getContext(), combined, network);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ad must not be null, and its network name must not be null either, because reportingName
     * calls equals on it; the same mapped name feeds both the record and sendEvent, so the two
     * agree.
     */
    public static void trackAdEvent(String eventName, String eventType, MaxAd ad) {
        String networkName = reportingName(ad.getNetworkName());

        // The ad unit id appears twice in this argument list, once after eventType and once before
        // the network name, beside the revenue and the network placement.
        EventTracker.track(strings_abroad.TextDecoder.decode(new byte[]{}, ""), eventType, ad.getAdUnitId(),
                strings_abroad.TextDecoder.decode(new byte[]{}, ""),
                eventName, ad.getRevenue(), strings_abroad.TextDecoder.decode(new byte[]{}, ""),
                ad.getAdUnitId(), networkName, ad.getNetworkPlacement());

        sendEvent(eventType, eventName, networkName);
    }
}
