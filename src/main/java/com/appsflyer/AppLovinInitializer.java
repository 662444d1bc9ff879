/*
 * Sets up AppLovin for the SDK. init records the key, unit and placement in the adconfig
 * singletons, sets up AppHolder and EventTracker, logs, and reports each bundled ad network's
 * version through EventTracker. initializeSdk, given an activity, starts the AppLovin SDK and sets
 * its user identifier from TokenStore. When no user id is stored yet, a retry is posted to
 * AppHolder's handler every 2 s, and every retry shares the static counter userIdTries. The map
 * form of init looks up three entries by key name and leaves both extras null.
 */
package com.appsflyer;

import static decoder.StringDecoder.decode;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chartboost.sdk.Chartboost;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;

import adconfig.KeyConfig;
import adconfig.PlacementConfig;
import adconfig.UnitConfig;
import common.StorageUtils;
import channel.TokenStore;
import tracking.EventTracker;

public class AppLovinInitializer {

    private static String TAG = decode(new byte[]{}, "");

    public static void init(Application application, Map<String, String> config) {
        String keyField = decode(new byte[]{}, "");
        String unitField = decode(new byte[]{}, "");
        String placementField = decode(new byte[]{}, "");
        // A key missing from the map gives null for that argument, and the two extras are always
        // null on this path.
        init(application, config.get(keyField), config.get(unitField), config.get(placementField), null, null);
    }

    public static void init(Application application, String key, String unit, String placement, String extra1, String extra2) {
        // The debug flag is read on each call; it chooses between the full parameter log with
        // verbose logging and the shortened key log.
        boolean debug = StorageUtils.isDebug(application);
        AppHolder.init(application);
        EventTracker.init(application);

        // Every call overwrites the three singletons, so the last init wins.
        KeyConfig.getInstance().setKey(key);
        UnitConfig.getInstance().setUnit(unit);
        PlacementConfig.getInstance().setPlacement(placement);

        Log.v(TAG, decode(new byte[]{}, ""));
        if (debug) {
            Log.v(TAG,
                    decode(new byte[]{}, "") + key + decode(new byte[]{}, "") + unit
                            + decode(new byte[]{}, "") + placement + decode(new byte[]{}, "") + extra1 +
                            decode(new byte[]{}, "") + extra2);
            AppLovinSdk.getInstance(application).getSettings().setVerboseLogging(true);
        } else {

            // Outside debug, only the first five characters of a key longer than six are logged; a
            // 10-character key logs characters 0 to 4. A null, empty or six-or-shorter key logs
            // nothing here.
            if (!TextUtils.isEmpty(key) && key.length() > 6) {
                Log.v(TAG, decode(new byte[]{}, "") + key.substring(0, 5));
            }
        }

        // Version reporting runs on every init call, so two inits report every version twice.
        trackSdkVersions();
    }

    // Retries setting the AppLovin user identifier every 2 seconds, at most 8 times in total.
    private final static Runnable SET_USER_ID_RETRY = new Runnable() {
        @Override
        public void run() {
            // The counter rises before the check and is never reset. On the eighth run it reaches
            // 8 and the runnable returns without trying, and any later run returns at once.
            userIdTries ++;
            if (userIdTries >= 8) {
                return;
            }
            String targetId = TokenStore.getInstance().getUserId();
            // Once an id is found the runnable does not repost, which ends the chain.
            if (!TextUtils.isEmpty(targetId)) {
                Log.v(decode(new byte[]{}, ""), decode(new byte[]{}, ""));
                AppLovinSdk.getInstance(AppHolder.getContext()).setUserIdentifier(targetId);
            } else {
                // Reposts the same static instance for another 2 s wait.
                AppHolder.getHandler().postDelayed(SET_USER_ID_RETRY, 2000L);
            }
        }
    };
    /**
     * Shared by every run of SET_USER_ID_RETRY for the life of the process.
     */
    private static int userIdTries = 0;

    public static void initializeSdk(Activity application) {
        try {
            // The mediation provider is set before initializeSdk starts the SDK.
            AppLovinSdk.getInstance(application).setMediationProvider(decode(new byte[]{}, ""));
            // Initialization finishes asynchronously: the listener only logs, and the user id
            // below is set without waiting for it.
            AppLovinSdk.initializeSdk(application,
                    new AppLovinSdk.SdkInitializationListener() {
                        @Override
                        public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                            Log.v(decode(new byte[]{}, ""), decode(new byte[]{}, ""));
                        }
                    });

            // The user id is tried at once; if TokenStore has none yet, the retry chain starts
            // after 2 s.
            String targetId = TokenStore.getInstance().getUserId();
            if (!TextUtils.isEmpty(targetId)) {
                Log.v(TAG, decode(new byte[]{}, ""));
                AppLovinSdk.getInstance(application).setUserIdentifier(targetId);
            } else {
                AppHolder.getHandler().postDelayed(SET_USER_ID_RETRY, 2000L);
            }
        } catch (Exception e) {
        }
    }

    private static void trackSdkVersions() {
        // Each call sends one tracking event that pairs a name with a version string; some
        // versions come from the network SDKs' own getters, and others are decoded strings.
        trackSdkVersion(decode(new byte[]{}, ""), decode(new byte[]{}, ""));
        trackSdkVersion(decode(new byte[]{}, ""), AppLovinSdk.VERSION);
        trackSdkVersion(decode(new byte[]{}, ""), decode(new byte[]{}, ""));
        trackSdkVersion(decode(new byte[]{}, ""), AppLovinSdk.VERSION);
        trackSdkVersion(decode(new byte[]{}, ""), decode(new byte[]{}, ""));
        trackSdkVersion(decode(new byte[]{}, ""), IronSourceUtils.getSDKVersion());
        trackSdkVersion(decode(new byte[]{}, ""), UnityAds.getVersion());
        trackSdkVersion(decode(new byte[]{}, ""), decode(new byte[]{}, ""));
        trackSdkVersion(decode(new byte[]{}, ""), AdColony.getSDKVersion());
        trackSdkVersion(decode(new byte[]{}, ""), InneractiveAdManager.getVersion());
        trackSdkVersion(decode(new byte[]{}, ""), Tapjoy.getVersion());
        trackSdkVersion(decode(new byte[]{}, ""), Chartboost.getSDKVersion());
        trackSdkVersion(decode(new byte[]{}, ""), InMobiSdk.getVersion());
        trackSdkVersion(decode(new byte[]{}, ""), TTAdSdk.getAdManager().getSDKVersion());
    }

    private static void trackSdkVersion(String sdk, String version) {
        // Double-brace initialization creates an anonymous HashMap subclass holding the two
        // entries, and it captures the sdk and version parameters.
        HashMap<String, Object> value = new HashMap<String, Object>() {{
            put(decode(new byte[]{}, ""), sdk);
            put(decode(new byte[]{}, ""), version);
        }};
        EventTracker.track(decode(new byte[]{}, ""), value);
    }

    /**
     * Opens AppLovin's mediation debugger on the SDK instance for the given activity.
     */
    public static void showMediationDebugger(Activity activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    public static String TalvaNia() {
        return decode(new byte[]{}, "");
    }

    public static void onPause(Activity application) {
    }

    public static void onResume(Activity application) {
    }
}
