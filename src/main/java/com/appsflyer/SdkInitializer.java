/*
 * Starts the SDK's services once per process. It sets up Adjust attribution forwarding,
 * ConnectTracker and the Adjust and Umeng trackers, and also AppLovin and ad mediation when a
 * config map parses. It then starts one of two sets of managers chosen by Flavor.isAbroad and ends
 * with a start event through EventTracker. It also owns the process-wide Gson, configured with
 * FieldNameStrategy, that AbroadLauncher uses to parse backend JSON. After the first call the
 * initialized flag makes every call do nothing, whatever arguments it brings.
 */
package com.appsflyer;

import android.app.Application;
import android.util.Log;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import annotations.FieldNameStrategy;

import realtime.EventReporter;
import realtime.RealtimeClientHolder;

import tracking.ConnectTracker;

import java.util.HashMap;
import java.util.Map;

public class SdkInitializer {
    private static String TAG = strings_abroad.TextDecoder.decode(new byte[]{}, "");
    /**
     * Built once with FieldNameStrategy, so FieldName annotations rename JSON keys for every parse
     * that goes through gson().
     */
    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(new FieldNameStrategy()).create();

    public static Gson gson() {
        return GSON;
    }

    // Guards against running the initialization more than once
    private static boolean initialized = false;

    public static void init(final Application application, boolean debug) {
        // The short form supplies decoded strings for the two keys passed on to UmengTracker and
        // AdjustTracker.
        init(application, debug, strings_abroad.TextDecoder.decode(new byte[]{}, ""), strings_abroad.TextDecoder.decode(new byte[]{}, ""));
    }

    public static void init(final Application application, boolean debug, String dpm_key, String adjust_app) {
        if (!initialized) {
            // Set before any work, so a later or re-entering call returns at once, even if this
            // one throws partway through.
            initialized = true;
            tracking.EventTracker.setLogDebug(debug);
            Log.d(TAG, strings_abroad.TextDecoder.decode(new byte[]{}, ""));

            // Registered before AdjustTracker.init further down; each attribution change is
            // forwarded to ConnectTracker.
            AdjustTracker.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution attribution) {
                    ConnectTracker.getInstance().onAttributionChanged();
                }
            });

            ConnectTracker.getInstance().init(application);

            // When the channel manager reports active, EventTracker is switched off before
            // AppLovinInitializer and the closing track call run.
            if (channel.ChannelManager.getInstance().isActive()) {
                tracking.EventTracker.setEnabled(false);
            }

            AdjustTracker.init(application, adjust_app);
            UmengTracker.init(application, dpm_key);
            Map<String, String> adjust_params = util.AppUtils.parseStringMap(strings_abroad.TextDecoder.decode(new byte[]{}, ""));
            // A config string that does not parse to a map skips both the AppLovin setup and the
            // mediation setup and only logs an error; everything after it still runs.
            if (adjust_params != null) {
                AppLovinInitializer.init(application, adjust_params);
                ads.AdsManager.getInstance().initMediation(application, adjust_params);
            } else {
                Log.e(TAG, strings_abroad.TextDecoder.decode(new byte[]{}, ""));
            }

            // Only one of the two manager sets starts, and both start EventBus before the managers
            // that follow it.
            if (Flavor.isAbroad()) {
                eventbus.EventBus.getInstance().init();
                connection.SocketClient.getInstance().init();
                router.MessageRouter.getInstance().init();

                connection.SessionManager.getInstance().init();
                connection.NetworkMonitor.getInstance().init();
                purchase.PurchaseManager.getInstance().init();
                socket.SocketClient.getInstance().init();
                domain.StrategyManager.getInstance().init();
            } else {
                eventbus.EventBus.getInstance().init();
                gamedata.DataManager.getInstance().init();
                billing.BillingManager.getInstance().init();
                connect.ConnectionManager.getInstance().init();
                connection.ReconnectManager.getInstance().init();
                gamedata.MessageHandler.getInstance().init();
                RealtimeClientHolder.getInstance().init();
                EventReporter.getInstance().init();
            }

            // Logs a manifest meta-data value read through SpUtils.
            SdkLog.v(TAG, strings_abroad.TextDecoder.decode(new byte[]{}, "") + common.SpUtils.getMetaData(application, strings_abroad.TextDecoder.decode(new byte[]{}, "")));

            HashMap<String, Object> params = new HashMap<String, Object>() {{
                put(strings_abroad.TextDecoder.decode(new byte[]{}, ""), strings_abroad.TextDecoder.decode(new byte[]{}, ""));
                put(strings_abroad.TextDecoder.decode(new byte[]{}, ""), strings_abroad.TextDecoder.decode(new byte[]{}, ""));
            }};
            // The closing event is tracked after all managers have started, with EventTracker's
            // enabled state as set above.
            tracking.EventTracker.track(strings_abroad.TextDecoder.decode(new byte[]{}, ""), params);
        }
    }
}
