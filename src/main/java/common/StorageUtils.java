/*
 * Wraps one SharedPreferences file, named from the package name plus a decoded suffix, with typed
 * put and get helpers. It adds JSON put helpers that print and drop JSONException. The file handle
 * is opened lazily on first use with a non-null Context and cached in a static field. Every put
 * commits synchronously, and every get answers the caller's default when the context is null or
 * the stored value has another type.
 */
package common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ApplySharedPref")
public class StorageUtils {
    /**
     * Cached for the life of the process; once set, later contexts are never used to reopen the
     * file.
     */
    private static SharedPreferences prefs;

    /**
     * synchronized so threads racing on first use open and cache a single instance.
     */
    private static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + StringDecoder.decode(new byte[]{}, ""), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void putAndCommitKey(Context context, String key, int value) {
        // A null context makes every put a silent no-op.
        if (context == null) {
            return;
        }
        // commit writes to disk on the calling thread and blocks until done, which is why the
        // class suppresses the ApplySharedPref lint. Its success flag is discarded.
        getPrefs(context).edit().putInt(key, value).commit();
    }
    public static void putAndCommitKey(Context context, String key, float value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putFloat(key, value).commit();
    }
    public static void putAndCommitKey(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putLong(key, value).commit();
    }
    public static void putAndCommitKey(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putString(key, value).commit();
    }
    public static void putAndCommitKey(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putBoolean(key, value).commit();
    }
    // The getters answer their default when the value under the key was stored with another type:
    // every hidden key reads "", so values of several types meet under one key.
    public static int getByKey(Context context, String key, int value) {
        // A null context returns the caller's default without touching storage.
        if (context == null) {
            return value;
        }
        try {
            return getPrefs(context).getInt(key, value);
        } catch (ClassCastException e) {
            return value;
        }
    }
    public static float getByKey(Context context, String key, float value) {
        if (context == null) {
            return value;
        }
        try {
            return getPrefs(context).getFloat(key, value);
        } catch (ClassCastException e) {
            return value;
        }
    }
    public static long getByKey(Context context, String key, long value) {
        if (context == null) {
            return value;
        }
        try {
            return getPrefs(context).getLong(key, value);
        } catch (ClassCastException e) {
            return value;
        }
    }
    public static String getByKey(Context context, String key, String value) {
        if (context == null) {
            return value;
        }
        try {
            return getPrefs(context).getString(key, value);
        } catch (ClassCastException e) {
            return value;
        }
    }
    /**
     * The default must be non-null: it is unboxed for getBoolean, so null throws
     * NullPointerException, which the ClassCastException handler does not catch.
     */
    public static Boolean getByKey(Context context, String key, Boolean value) {
        if (context == null) {
            return value;
        }
        try {
            return getPrefs(context).getBoolean(key, value);
        } catch (ClassCastException e) {
            return value;
        }
    }
    public static boolean isDebug(Context context) {
        // Unlike the storage helpers, this needs a non-null context; it is true only when the app
        // is built debuggable.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void putJsonValue(JSONObject json, String key, Object value) {
        // A null key makes put throw JSONException, which is printed and dropped, leaving json
        // unchanged.
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A string argument resolves to this overload rather than the Object one. A null value makes
     * put remove any existing mapping for the key instead of storing it.
     */
    public static void putJsonValue(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putJsonValue(JSONObject json, String key, boolean value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putJsonValue(JSONObject json, String key, long value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putJsonValue(JSONObject json, String key, int value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putJsonValue(JSONObject json, String key, double value) {
        // A NaN or infinite value makes put throw JSONException, so the key is left unset and only
        // a stack trace appears.
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
