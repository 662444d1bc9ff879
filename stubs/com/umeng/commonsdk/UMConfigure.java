package com.umeng.commonsdk;

import android.content.Context;

/** Stand-in for Umeng's configuration entry: keeps the settings it is handed, and prints each call, a line each. */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static String appKey;
    public static String channel;
    public static boolean initialized;
    public static boolean encryptEnabled;
    public static boolean logEnabled;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        // Only key and channel are kept; device type and push secret, which Umeng uses, are
        // dropped.
        System.out.println("Umeng: init(" + appKey + ", " + channel + ", " + deviceType + ", " + pushSecret + ")");
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        initialized = true;
    }

    public static void setEncryptEnabled(boolean enabled) {
        System.out.println("Umeng: setEncryptEnabled(" + enabled + ")");
        encryptEnabled = enabled;
    }

    public static void setLogEnabled(boolean enabled) {
        System.out.println("Umeng: setLogEnabled(" + enabled + ")");
        logEnabled = enabled;
    }
}
