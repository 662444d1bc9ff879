/*
 * Holds one static flag, false until setDebug is called, that v and d check before each write,
 * while e skips the check and always reaches android.util.Log.
 */
package com.appsflyer;

import android.util.Log;

/** The SDK's log facade: verbose and debug lines are written only while debug logging is on. */
public class SdkLog {
    private static boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean getDebug() {
        return debug;
    }

    public static void v(String tag, String msg) {
        if (debug) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
