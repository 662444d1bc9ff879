/*
 * Static holder for a Context set by init; getContext returns null before that.
 */
package common;

import android.content.Context;

public class AppContext {
    private static Context context;
    public static Context getContext() {
        return context;
    }

    public static void init(Context context) {
        AppContext.context = context;
    }
}
