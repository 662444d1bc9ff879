package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK: the members the SDK calls. Nothing is sent anywhere; every call is kept,
 * in order, so that a caller can see what reached Umeng.
 */
public class MobclickAgent {
    public enum EScenarioType {
        E_UM_NORMAL
    }

    /** One call: its method name, event id (or error text), attributes and value. */
    public static final class Call {
        public final String method;
        public final String id;
        public final Map<String, String> attributes;
        public final int value;

        Call(String method, String id, Map<String, String> attributes, int value) {
            this.method = method;
            this.id = id;
            this.attributes = attributes == null ? Collections.<String, String>emptyMap() : new HashMap<>(attributes);
            this.value = value;
        }
    }

    private static final List<Call> CALLS = Collections.synchronizedList(new ArrayList<Call>());
    private static EScenarioType scenarioType;

    public static List<Call> calls() {
        synchronized (CALLS) {
            return new ArrayList<>(CALLS);
        }
    }

    public static void clear() {
        CALLS.clear();
    }

    public static void onEvent(Context context, String eventId) {
        CALLS.add(new Call("onEvent", eventId, null, 0));
    }

    public static void onEvent(Context context, String eventId, String label) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("label", label);
        CALLS.add(new Call("onEvent", eventId, attributes, 0));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        CALLS.add(new Call("onEvent", eventId, attributes, 0));
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        CALLS.add(new Call("onEventValue", eventId, attributes, value));
    }

    public static void onResume(Context context) {
        CALLS.add(new Call("onResume", null, null, 0));
    }

    public static void onPause(Context context) {
        CALLS.add(new Call("onPause", null, null, 0));
    }

    public static void reportError(Context context, String error) {
        CALLS.add(new Call("reportError", error, null, 0));
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static EScenarioType getScenarioType() {
        return scenarioType;
    }
}
