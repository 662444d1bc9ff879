package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the UTDID device-id SDK: a random id made on first use and kept in the app's own preferences, so
 * it stays the same for the device.
 */
public class UTDevice {
    private static final String PREFS = "utdid";

    public static String getUtdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(PREFS, id).apply();
        }
        return id;
    }
}
