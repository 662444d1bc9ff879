/*
 * Static holder for a Context supplied through init and a Handler bound to the main looper at
 * class load, used for posting work to the UI thread.
 */
package common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppHolder {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static void init(Context context) {
        AppHolder.context = context;
    }
}
