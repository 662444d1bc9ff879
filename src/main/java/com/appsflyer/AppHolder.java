package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;

/** The app-wide holder: application context, main-thread handler, foreground flag and the new-day flag. */
public class AppHolder {
    private static final String PREFS_NAME = "drareRix_2";
    private static final String LAST_DAY_KEY = "lastDay";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Context context;
    private static boolean isNewDay;

    /** True while an activity of the app is resumed. */
    public static boolean foreground;

    /** Parts of the SDK call this at their own start; the new-day flag is worked out once per application. */
    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        if (app == context) {
            return;
        }
        context = app;
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        isNewDay = prefs.getInt(LAST_DAY_KEY, 0) != today;
        prefs.edit().putInt(LAST_DAY_KEY, today).apply();
    }

    public static Context getContext() {
        return context;
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    /** Whether this start is the first on a new calendar day. */
    public static boolean getIsNewDay() {
        return isNewDay;
    }
}
