/*
 * Keeps one counter in a private preferences file reached through AppHolder's context.
 */
package uploader;

import android.content.Context;
import android.content.SharedPreferences;

import com.appsflyer.AppHolder;

/** The sequence number of the event batches sent, kept across starts. */
public class SharedPrefs {
    private static final String PREFS = "drareRix.batches";
    private static final String SEQUENCE = "sequence";

    /** The next batch's sequence number, counting from 1. */
    public static synchronized int getSequenceNumber() {
        SharedPreferences prefs = AppHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int next = prefs.getInt(SEQUENCE, 0) + 1;
        prefs.edit().putInt(SEQUENCE, next).apply();
        return next;
    }
}
