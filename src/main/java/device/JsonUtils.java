/*
 * Typed getters over org.json objects that return the caller's default instead of throwing. Each
 * getter checks has(key) before calling the matching JSONObject getter. A missing key, a value
 * that cannot be converted, or a null jsonObject (its NullPointerException is caught) all give the
 * default.
 */
package device;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    public static int getInt(JSONObject jsonObject, String key, int defaultValue) {
        try {
            if (jsonObject.has(key)) {
                // org.json coerces here: the numeric string "42" gives 42, and a double such as
                // 3.7 is cast to 3. Non-numeric text throws and falls through to the default.
                return jsonObject.getInt(key);
            }
        } catch (Exception ignore) {

        }
        return defaultValue;
    }

    public static long getLong(JSONObject jsonObject, String key, long defaultValue) {
        try {
            if (jsonObject.has(key)) {
                return jsonObject.getLong(key);
            }
        } catch (Exception ignore) {

        }
        return defaultValue;
    }

    public static double getDouble(JSONObject jsonObject, String key, double defaultValue) {
        try {
            if (jsonObject.has(key)) {
                return jsonObject.getDouble(key);
            }
        } catch (Exception ignore) {

        }
        return defaultValue;
    }

    public static boolean getBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
        try {
            if (jsonObject.has(key)) {
                // Accepts a Boolean, or the strings "true" and "false" in any letter case. Any
                // other value gives the default.
                return jsonObject.getBoolean(key);
            }
        } catch (Exception ignore) {

        }
        return defaultValue;
    }

    public static String getString(JSONObject jsonObject, String key, String defaultValue) {
        try {
            if (jsonObject.has(key)) {
                return jsonObject.getString(key);
            }
        } catch (Exception ignore) {

        }
        return defaultValue;
    }

    public static JSONArray getJSONArray(JSONObject jsonObject, String key, JSONArray defaultValue) {
        try {
            if (jsonObject.has(key)) {
                // getJSONArray throws when the value is not an array, for example a plain string,
                // so the default is returned in that case. getJSONObject below works the same way
                // for objects.
                return jsonObject.getJSONArray(key);
            }
        } catch (Exception ignore) {

        }
        return defaultValue;
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String key, JSONObject defaultValue) {
        try {
            if (jsonObject.has(key)) {
                return jsonObject.getJSONObject(key);
            }
        } catch (Exception ignore) {

        }
        return defaultValue;
    }

}
