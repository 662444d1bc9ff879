/*
 * Wraps the Adjust SDK so that attribution results and app events reach both Adjust and the app's
 * own EventTracker. init prepares AttributionConfig and EventTracker, starts Adjust with an
 * attribution callback, then reports any attribution already known and two startup events. The
 * callback writes the network and the delay since init into StorageUtils storage, reports the
 * network once, and forwards the attribution to the listener held in a static field. trackEvent
 * and logEvent turn an event name into an Adjust token through the map installed by setCustomData,
 * then send it with sendEvent.
 */
package com.appsflyer;

import common.StorageUtils;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;

import common.AttributionConfig;

import java.util.HashMap;
import java.util.Map;

import tracking.EventTracker;

import org.json.JSONObject;

public class AdjustTracker {
    private static String TAG = Strings.Decoder.decode(new byte[]{}, "");
    /**
     * Optional app listener, set through setOnAttributionChangedListener; the init callback checks
     * it for null before forwarding, so leaving it unset is allowed.
     */
    private static OnAttributionChangedListener onAttributionChangedListener = null;

    /**
     * Builds and sends one Adjust event for an already resolved token. Revenue is attached only
     * when revenue is at least 0 and currency is non-empty, so the -1 passed by the short
     * overloads sends no revenue, while 0.0 with a currency is still sent. It returns true
     * whenever it is reached, so a false from the public methods only means the name had no token.
     */
    private static boolean sendEvent(String eventName, String token, double revenue, String currency, String transactionId) {
        AdjustEvent adjustEvent = new AdjustEvent(token);

        if (revenue >= 0 && !TextUtils.isEmpty(currency)) {
            adjustEvent.setRevenue(revenue, currency);
        }
        if (!TextUtils.isEmpty(transactionId)) {
            adjustEvent.setOrderId(transactionId);
        }
        Adjust.trackEvent(adjustEvent);
        // The verbose line is written only when StorageUtils reports the debug flag for the stored
        // context.
        if (StorageUtils.isDebug(AttributionConfig.getContext())) {
            Log.v(TAG, Strings.Decoder.decode(new byte[]{}, "") + eventName + Strings.Decoder.decode(new byte[]{}, "") + token + Strings.Decoder.decode(new byte[]{}, "") + revenue + Strings.Decoder.decode(new byte[]{}, "") + currency + Strings.Decoder.decode(new byte[]{}, "") + transactionId);
        }
        return true;
    }

    public static void init(Application application, String key) {
        // Start time captured by the callback below to measure how long attribution took; for
        // example, init at 1000 ms and a callback at 4500 ms gives a diff of 3500.
        long date = System.currentTimeMillis();

        // AttributionConfig is set up with the application here, before any code below reads
        // AttributionConfig.getContext().
        AttributionConfig.init(application);

        EventTracker.init(application);

        // A null key skips starting Adjust and registering the callback, but the
        // stored-attribution reporting and the two startup events below still run.
        if (key != null) {
            final boolean isDebug = StorageUtils.isDebug(application);
            // The environment string passed to AdjustConfig is chosen by the same debug flag that
            // turns on verbose Adjust logging.
            AdjustConfig config = new AdjustConfig(application, key, isDebug ?
                    Strings.Decoder.decode(new byte[]{}, "")
                    :
                    Strings.Decoder.decode(new byte[]{}, ""));

            if (isDebug) {
                config.setLogLevel(LogLevel.VERBOSE);
            }
            // The body has two separate try blocks, so a failure while storing the network or in
            // the app listener does not stop the full attribution report in the second block.
            config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution attribution) {
                    Log.v(Strings.Decoder.decode(new byte[]{}, ""), Strings.Decoder.decode(new byte[]{}, "") + attribution.network);

                    try {
                        if (!TextUtils.isEmpty(attribution.network)) {
                            Log.v(Strings.Decoder.decode(new byte[]{}, ""), Strings.Decoder.decode(new byte[]{}, "") + attribution.network);
                            StorageUtils.putAndCommitKey(AttributionConfig.getContext(), Strings.Decoder.decode(new byte[]{}, ""), attribution.network);

                            String net = attribution.network.toLowerCase();

                            // The lowercased network is compared with a fixed decoded value, so a
                            // network equal to it in any letter case is stored but never reported
                            // as an event.
                            if (!TextUtils.isEmpty(net) && !TextUtils.equals(net, Strings.Decoder.decode(new byte[]{}, ""))) {
                                String storedNet = StorageUtils.getByKey(AttributionConfig.getContext(), Strings.Decoder.decode(new byte[]{}, ""), "");

                                // report the network only once
                                if (TextUtils.isEmpty(storedNet)) {
                                    StorageUtils.putAndCommitKey(AttributionConfig.getContext(), Strings.Decoder.decode(new byte[]{}, ""), attribution.network);
                                    EventTracker.track(Strings.Decoder.decode(new byte[]{}, ""), attribution.network, true);
                                }
                            }
                        }
                        // The app listener runs inside the first try, so any exception it throws
                        // is caught and printed here.
                        if (onAttributionChangedListener != null) {
                            onAttributionChangedListener.onAttributionChanged(attribution);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject attributionData = new JSONObject();

                        // Copies the attribution fields into one JSON object, which is sent
                        // together with the measured delay.
                        StorageUtils.putJsonValue(attributionData, Strings.Decoder.decode(new byte[]{}, ""), attribution.trackerToken);
                        StorageUtils.putJsonValue(attributionData, Strings.Decoder.decode(new byte[]{}, ""), attribution.trackerName);
                        StorageUtils.putJsonValue(attributionData, Strings.Decoder.decode(new byte[]{}, ""), attribution.network);
                        StorageUtils.putJsonValue(attributionData, Strings.Decoder.decode(new byte[]{}, ""), attribution.campaign);
                        StorageUtils.putJsonValue(attributionData, Strings.Decoder.decode(new byte[]{}, ""), attribution.adgroup);
                        StorageUtils.putJsonValue(attributionData, Strings.Decoder.decode(new byte[]{}, ""), attribution.creative);
                        StorageUtils.putJsonValue(attributionData, Strings.Decoder.decode(new byte[]{}, ""), attribution.clickLabel);
                        StorageUtils.putJsonValue(attributionData, Strings.Decoder.decode(new byte[]{}, ""), attribution.adid);
                        StorageUtils.putJsonValue(attributionData, Strings.Decoder.decode(new byte[]{}, ""), attribution.costType);
                        StorageUtils.putJsonValue(attributionData, Strings.Decoder.decode(new byte[]{}, ""), attribution.costAmount);
                        StorageUtils.putJsonValue(attributionData, Strings.Decoder.decode(new byte[]{}, ""), attribution.costCurrency);

                        // time from init until the attribution arrived
                        long diff = System.currentTimeMillis() - date;
                        // Only a positive delay is persisted, which is what the storedTime > 0
                        // check later in init depends on; the tracked event below carries diff
                        // even when it is zero or negative.
                        if (diff > 0) {
                            StorageUtils.putAndCommitKey(AttributionConfig.getContext(), Strings.Decoder.decode(new byte[]{}, ""), diff);
                        }

                        JSONObject data = new JSONObject();
                        StorageUtils.putJsonValue(data, Strings.Decoder.decode(new byte[]{}, ""), diff);
                        StorageUtils.putJsonValue(data, Strings.Decoder.decode(new byte[]{}, ""), attributionData);

                        EventTracker.track(Strings.Decoder.decode(new byte[]{}, ""), data, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Starts Adjust with the configured callback; the attribution reads further down go
            // through the Adjust SDK.
            Adjust.onCreate(config);
        }

        Log.v(TAG, Strings.Decoder.decode(new byte[]{}, ""));

        // A non-empty stored string is tracked as-is; only when it is empty is Adjust asked for
        // its current attribution.
        String adjustData = getStoredAttribution();

        if (!TextUtils.isEmpty(adjustData)) {
            EventTracker.track(Strings.Decoder.decode(new byte[]{}, ""), adjustData, true);
        } else {
            try {
                AdjustAttribution adjustAttribution = Adjust.getAttribution();

                // A null attribution gives an empty network, and a null network is also caught by
                // TextUtils.isEmpty, so toLowerCase below runs only on a non-empty string.
                String net = (adjustAttribution == null) ? "" : adjustAttribution.network;

                Log.v(TAG, Strings.Decoder.decode(new byte[]{}, "") + net);

                if (!TextUtils.isEmpty(net) && !TextUtils.equals(net.toLowerCase(), Strings.Decoder.decode(new byte[]{}, ""))) {
                    EventTracker.track(Strings.Decoder.decode(new byte[]{}, ""), net, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Re-sends the full attribution when Adjust already has one with a network and a
            // positive delay was stored by an earlier callback; the default of 0 means no delay
            // was stored, and the block is skipped.
            AdjustAttribution adjustAttribution = Adjust.getAttribution();

            long storedTime = StorageUtils.getByKey(AttributionConfig.getContext(), Strings.Decoder.decode(new byte[]{}, ""), (long) 0);

            if (adjustAttribution != null && !TextUtils.isEmpty(adjustAttribution.network) && storedTime > 0) {
                JSONObject attributionData = new JSONObject();

                StorageUtils.putJsonValue(attributionData, Strings.Decoder.decode(new byte[]{}, ""), adjustAttribution.trackerToken);
                StorageUtils.putJsonValue(attributionData, Strings.Decoder.decode(new byte[]{}, ""), adjustAttribution.trackerName);
                StorageUtils.putJsonValue(attributionData, Strings.Decoder.decode(new byte[]{}, ""), adjustAttribution.network);
                StorageUtils.putJsonValue(attributionData, Strings.Decoder.decode(new byte[]{}, ""), adjustAttribution.campaign);
                StorageUtils.putJsonValue(attributionData, Strings.Decoder.decode(new byte[]{}, ""), adjustAttribution.adgroup);
                StorageUtils.putJsonValue(attributionData, Strings.Decoder.decode(new byte[]{}, ""), adjustAttribution.creative);
                StorageUtils.putJsonValue(attributionData, Strings.Decoder.decode(new byte[]{}, ""), adjustAttribution.clickLabel);
                StorageUtils.putJsonValue(attributionData, Strings.Decoder.decode(new byte[]{}, ""), adjustAttribution.adid);
                StorageUtils.putJsonValue(attributionData, Strings.Decoder.decode(new byte[]{}, ""), adjustAttribution.costType);
                StorageUtils.putJsonValue(attributionData, Strings.Decoder.decode(new byte[]{}, ""), adjustAttribution.costAmount);
                StorageUtils.putJsonValue(attributionData, Strings.Decoder.decode(new byte[]{}, ""), adjustAttribution.costCurrency);

                JSONObject data = new JSONObject();
                // Uses the stored delay from the earlier callback rather than measuring a new one.
                StorageUtils.putJsonValue(data, Strings.Decoder.decode(new byte[]{}, ""), storedTime);
                StorageUtils.putJsonValue(data, Strings.Decoder.decode(new byte[]{}, ""), attributionData);

                EventTracker.track(Strings.Decoder.decode(new byte[]{}, ""), data, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Double-brace initialization builds an anonymous HashMap subclass with two entries; this
        // event and the one below use the two-argument track call, without the boolean flag.
        HashMap<String, Object> firstColdEventParams = new HashMap<String, Object>() {{
            put(Strings.Decoder.decode(new byte[]{}, ""), Strings.Decoder.decode(new byte[]{}, ""));
            put(Strings.Decoder.decode(new byte[]{}, ""), Strings.Decoder.decode(new byte[]{}, ""));
        }};
        EventTracker.track(Strings.Decoder.decode(new byte[]{}, ""), firstColdEventParams);

        HashMap<String, Object> firstVersionEvent = new HashMap<String, Object>() {{
            put(Strings.Decoder.decode(new byte[]{}, ""), Strings.Decoder.decode(new byte[]{}, ""));
            // Reports the Adjust SDK version returned at run time.
            put(Strings.Decoder.decode(new byte[]{}, ""), Adjust.getSdkVersion());
        }};
        EventTracker.track(Strings.Decoder.decode(new byte[]{}, ""), firstVersionEvent);
    }

    /**
     * Returns the stored string, or "" when nothing is stored, so callers test emptiness instead
     * of null.
     */
    public static String getStoredAttribution() {
        return StorageUtils.getByKey(AttributionConfig.getContext(), Strings.Decoder.decode(new byte[]{}, ""), "");
    }

    /**
     * Same pattern as getStoredAttribution: an empty result means no value is stored.
     */
    public static String getStoredNetwork() {
        return StorageUtils.getByKey(AttributionConfig.getContext(), Strings.Decoder.decode(new byte[]{}, ""), "");
    }

    /**
     * Passes the resume lifecycle signal on to Adjust.
     */
    public static void onResume() {
        Adjust.onResume();
    }

    /**
     * Passes the pause lifecycle signal on to Adjust.
     */
    public static void onPause() {
        Adjust.onPause();
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public static void setOnAttributionChangedListener(OnAttributionChangedListener trackerListener) {
        AdjustTracker.onAttributionChangedListener = trackerListener;
    }

    //events

    public static boolean trackEvent(String event, double amount, String currency, String orderId) {
        // The extra-params map goes from event name to Adjust token; for example, after
        // setCustomData mapping "purchase" to "abc123", trackEvent("purchase", 9.99, "USD") sends
        // token abc123 with 9.99 USD. Unknown names are logged at debug level and return false
        // without sending anything.
        if (AttributionConfig.getExtraParams().containsKey(event)) {
            return sendEvent(event, AttributionConfig.getExtraParams().get(event), amount, currency, orderId);
        } else {
            Log.d(TAG, Strings.Decoder.decode(new byte[]{}, "") + event);
            return false;
        }
    }

    public static boolean trackEvent(String event, double amount, String currency) {
        return trackEvent(event, amount, currency, null);
    }

    public static boolean trackEvent(String event) {
        // An amount of -1 keeps sendEvent from attaching revenue.
        return trackEvent(event, -1, null, null);
    }

    public static void setCustomData(Map<String, String> data) {
        // A null map is replaced with an empty one, so every later lookup misses and returns
        // false.
        if (data == null) {
            data = new HashMap<>();
        }
        AttributionConfig.setExtraParams(data);
    }

    /**
     * Same lookup and send as trackEvent, except that unknown names are logged at info level.
     */
    public static boolean logEvent(String event, double amount, String currency, String orderId) {
        if (AttributionConfig.getExtraParams().containsKey(event)) {
            return sendEvent(event, AttributionConfig.getExtraParams().get(event), amount, currency, orderId);
        } else {
            Log.i(TAG, Strings.Decoder.decode(new byte[]{}, "") + event);
            return false;
        }
    }

    public static boolean logEvent(String event, double amount, String currency) {
        return logEvent(event, amount, currency, null);
    }

    public static boolean logEvent(String event) {
        // Like the one-argument trackEvent, it passes -1 so no revenue or order id is sent.
        return logEvent(event, -1, null, null);
    }
}
