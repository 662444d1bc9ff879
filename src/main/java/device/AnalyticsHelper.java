/*
 * Forwards analytics events to the Umeng MobclickAgent SDK, adding a range check on numeric values
 * and a timer for how long an event lasts. onEventStart records the current wall-clock time for an
 * event id in one static map shared by all callers, synchronized on that map. A later onEventEnd
 * call with the same id reads that time, reports the elapsed milliseconds as the event value and
 * removes the entry.
 */
package device;

import android.content.Context;
import android.util.Log;

import common.StringCodec;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {

    private static final Map<String, Long> eventStartTimes = new HashMap<>();


    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }


    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }


    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        MobclickAgent.onEventValue(context, eventId, map, value);
    }


    /**
     * The value is sent only when it is strictly between 0 and maxValue: with maxValue 100, 0 and
     * 100 are rejected and 1 to 99 are sent. A rejected value is only logged as an error, together
     * with the event id.
     */
    public static void onEventValueChecked(Context context, String eventId, Map<String, String> map, int value, int maxValue) {
        if (value <= 0 || value >= maxValue) {
            Log.e(StringCodec.decode(new byte[]{}, ""), StringCodec.decode(new byte[]{}, "") + eventId +
                    StringCodec.decode(new byte[]{}, "") + value);
        } else {
            MobclickAgent.onEventValue(context, eventId, map, value);
        }
    }


    public static void onEventStart(Context context, String eventId) {
        synchronized (eventStartTimes) {
            eventStartTimes.put(eventId, System.currentTimeMillis());
        }
    }


    public static long onEventEnd(Context context, String eventId) {
        // 2147483 is Integer.MAX_VALUE divided by 1000 with the remainder dropped, so the seconds
        // limit matches the largest millisecond count an int can hold.
        return onEventEnd(context, eventId, 2147483);
    }


    public static long onEventEnd(Context context, String eventId, int expiryTime) {
        try {
            synchronized (eventStartTimes) {
                Long startTime = eventStartTimes.get(eventId);
                if (startTime != null) {
                    // Elapsed milliseconds are narrowed to int, so a span longer than
                    // Integer.MAX_VALUE milliseconds wraps around.
                    int time = (int) (System.currentTimeMillis() - startTime);
                    // Started 90,500 ms ago with expiryTime 60, 90500 / 1000 is 90, which is not
                    // below 60. The event is not reported, but the entry is still removed and
                    // 90500 is returned.
                    if (time > 0 && time / 1000 < expiryTime) {
                        onEventValue(context, eventId, null, time);
                    }
                    eventStartTimes.remove(eventId);
                    return time;
                }
            }
        } catch (Exception ignore) {
        }
        // Reached when no start was recorded for the id or when any exception was caught.
        return 0;
    }
}
