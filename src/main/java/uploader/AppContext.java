/*
 * Static holder for an application Context set by init, and a Handler on the main looper;
 * getContext returns null until init runs.
 */
package uploader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppContext {
    private static Context sContext;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return sContext;
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static void init(Context context) {
        sContext = context;
    }
}
