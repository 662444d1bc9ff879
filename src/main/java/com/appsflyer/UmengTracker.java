/*
 * Sets up Umeng analytics and the SDK's event tracker at app start, and sends errors to Umeng
 * without repeats. init must run first, because it stores the Application in AppHolder and
 * reportError reads its context from there. init configures Umeng only when a key is given, but
 * always starts EventTracker, stores a value and sends one tracking event. reportError hashes a
 * device setting together with the error text and compares the result with the hash stored last
 * time, so the same error on the same device is sent only once in a row.
 */
package com.appsflyer;

import static decoder.StringDecoder.decode;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

import common.StorageUtils;
import tracking.EventTracker;

public class UmengTracker {

    private static String TAG = decode(new byte[]{}, "");

    public static void init(Application application, String umengKey) {
        // Read before Umeng is set up, so that Umeng's own logging follows the app's stored debug
        // flag.
        boolean debug = StorageUtils.isDebug(application);
        AppHolder.init(application);
        if (umengKey != null) {
            // The locale string becomes Umeng's channel argument; a null anywhere along the
            // resources, configuration or locale chain leaves it null, and an empty string is also
            // passed on as null.
            String country =null;
            if (application.getResources() != null
                    && application.getResources().getConfiguration() != null
                    && application.getResources().getConfiguration().locale != null) {
                country = application.getResources().getConfiguration().locale.toString();
            }

            UMConfigure.init(application, umengKey, TextUtils.isEmpty(country) ? null : country, UMConfigure.DEVICE_TYPE_PHONE, null);
            UMConfigure.setEncryptEnabled(true);
            UMConfigure.setLogEnabled(debug);

            MobclickAgent.setScenarioType(application, MobclickAgent.EScenarioType.E_UM_NORMAL);

        }

        EventTracker.init(application);


        StorageUtils.putAndCommitKey(application, decode(new byte[]{}, ""), 0);
        Log.v(TAG, decode(new byte[]{}, ""));
        // Double-brace initialization: an anonymous HashMap subclass whose instance initializer
        // adds the two entries before the map is passed on.
        HashMap<String, Object> value = new HashMap<String, Object>() {{

            put(decode(new byte[]{}, ""), decode(new byte[]{}, ""));
            put(decode(new byte[]{}, ""), decode(new byte[]{}, ""));
        }};
        EventTracker.track(decode(new byte[]{}, ""), value);
    }


    // Reports an error only if it differs from the last one reported on this device.
    public static void reportError(String error) {
        // Two error texts whose combined strings hash to the same int count as the same error, and
        // only the later one's absence would show.
        int signature = (device.DeviceInfo.getSecureSettingFromContext(AppHolder.getContext()) + error).hashCode();
        if (signature != StorageUtils.getByKey(AppHolder.getContext(), decode(new byte[]{}, ""), 0)) {
            MobclickAgent.reportError(AppHolder.getContext(), error);
            // Stored only after the report is sent, and overwritten by each new error, so an error
            // that alternates with another (A, B, A) is reported again every time it comes back.
            StorageUtils.putAndCommitKey(AppHolder.getContext(), decode(new byte[]{}, ""), signature);
        }
    }

    /**
     * Forwards the activity lifecycle to Umeng's session timing; the parameter is the Activity
     * itself.
     */
    public static void onResume(Activity application) {
        MobclickAgent.onResume(application);
    }

    public static void onPause(Activity application) {
        MobclickAgent.onPause(application);
    }
}
