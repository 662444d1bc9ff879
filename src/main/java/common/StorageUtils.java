package common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ApplySharedPref")
public class StorageUtils {
    private static SharedPreferences prefs;

    private static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + StringDecoder.decode(new byte[]{}, ""), 0);
        }
        return prefs;
    }

    public static void putAndCommitKey(Context context, String str, int i) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putInt(str, i).commit();
    }
    public static void putAndCommitKey(Context context, String str, float f) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putFloat(str, f).commit();
    }
    public static void putAndCommitKey(Context context, String str, long j) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putLong(str, j).commit();
    }
    public static void putAndCommitKey(Context context, String str, String str2) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putString(str, str2).commit();
    }
    public static void putAndCommitKey(Context context, String str, boolean z) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putBoolean(str, z).commit();
    }
    // The getters answer their default when the value under the key was stored with another type:
    // every hidden key reads "", so values of several types meet under one key.
    public static int getByKey(Context context, String str, int i) {
        if (context == null) {
            return i;
        }
        try {
            return getPrefs(context).getInt(str, i);
        } catch (ClassCastException e) {
            return i;
        }
    }
    public static float getByKey(Context context, String str, float f) {
        if (context == null) {
            return f;
        }
        try {
            return getPrefs(context).getFloat(str, f);
        } catch (ClassCastException e) {
            return f;
        }
    }
    public static long getByKey(Context context, String str, long j) {
        if (context == null) {
            return j;
        }
        try {
            return getPrefs(context).getLong(str, j);
        } catch (ClassCastException e) {
            return j;
        }
    }
    public static String getByKey(Context context, String str, String str2) {
        if (context == null) {
            return str2;
        }
        try {
            return getPrefs(context).getString(str, str2);
        } catch (ClassCastException e) {
            return str2;
        }
    }
    public static Boolean getByKey(Context context, String str, Boolean bool) {
        if (context == null) {
            return bool;
        }
        try {
            return getPrefs(context).getBoolean(str, bool);
        } catch (ClassCastException e) {
            return bool;
        }
    }
    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & 2) != 0;
    }

    public static void putJsonValue(JSONObject jSONObject, String str, Object obj) {
        try {
            jSONObject.put(str, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putJsonValue(JSONObject jSONObject, String str, String str2) {
        try {
            jSONObject.put(str, str2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putJsonValue(JSONObject jSONObject, String str, boolean z) {
        try {
            jSONObject.put(str, z);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putJsonValue(JSONObject jSONObject, String str, long j) {
        try {
            jSONObject.put(str, j);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putJsonValue(JSONObject jSONObject, String str, int i) {
        try {
            jSONObject.put(str, i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putJsonValue(JSONObject jSONObject, String str, double d) {
        try {
            jSONObject.put(str, d);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
