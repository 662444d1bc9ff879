package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK: the members the SDK calls. Nothing is sent anywhere; every call is kept,
 * in order, so that a caller can see what reached Umeng, and printed, a line each.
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

    private static void add(Call call) {
        CALLS.add(call);
        System.out.println("Umeng: " + call.method + "(" + (call.id == null ? "" : call.id
                + (call.attributes.isEmpty() ? "" : ", " + call.attributes)
                + (call.method.equals("onEventValue") ? ", " + call.value : "")) + ")");
    }

    public static List<Call> calls() {
        synchronized (CALLS) {
            return new ArrayList<>(CALLS);
        }
    }

    public static void clear() {
        CALLS.clear();
    }

    public static void onEvent(Context context, String eventId) {
        add(new Call("onEvent", eventId, null, 0));
    }

    public static void onEvent(Context context, String eventId, String label) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("label", label);
        add(new Call("onEvent", eventId, attributes, 0));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        add(new Call("onEvent", eventId, attributes, 0));
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        add(new Call("onEventValue", eventId, attributes, value));
    }

    public static void onResume(Context context) {
        // Only recorded; Umeng starts timing the session here, this stub times nothing.
        add(new Call("onResume", null, null, 0));
    }

    public static void onPause(Context context) {
        add(new Call("onPause", null, null, 0));
    }

    public static void reportError(Context context, String error) {
        add(new Call("reportError", error, null, 0));
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        System.out.println("Umeng: setScenarioType(" + type + ")");
        scenarioType = type;
    }

    public static EScenarioType getScenarioType() {
        return scenarioType;
    }
}
