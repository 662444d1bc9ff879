/*
 * Holds process-wide attribution state in static fields: the Application set by init, a map of
 * extra parameters and a set of registered keys. The getters return the live collections, so every
 * caller shares and can change them.
 */
package common;

import android.app.Application;

import decoder.StringDecoder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AttributionConfig {
    private static Application application;
    private static Map<String, String> extraParams = new HashMap<>();
    private static Set<String> registeredKeys = new HashSet<>();

    /**
     * Removes every occurrence of the decoded string from value; a null value throws
     * NullPointerException.
     */
    public static String stripDecoded(String value) {
        return value.replace(StringDecoder.decode(new byte[]{}, ""), "");
    }
    public static void init(Application application) {
        AttributionConfig.application = application;
    }

    /**
     * Returns null until init has been called.
     */
    public static Application getContext() {
        return application;
    }
    public static void setExtraParams(Map<String, String> map) {
        // A null map is ignored and the previous one kept. A non-null map is stored by reference,
        // so later changes by the caller show through getExtraParams.
        if (map != null) {
            extraParams = map;
        }
    }
    public static Map<String, String> getExtraParams() {
        return extraParams;
    }
    public static Set<String> getRegisteredKeys() {
        return registeredKeys;
    }
}
