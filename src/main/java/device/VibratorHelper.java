/*
 * Plays one-shot or patterned vibrations through the system Vibrator. On API 26 (O) and later it
 * uses VibrationEffect; earlier versions use the older vibrate overloads. The Vibrator is looked
 * up once and cached in a static field that every call shares. Each playback method returns
 * without vibrating when there is no vibrator hardware, and it swallows any exception.
 */
package device;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import common.StringCodec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 震动助手
 */
public class VibratorHelper {

    private static Vibrator sVibrator = null;

    private static Vibrator getVibrator(Context context) {
        if (sVibrator == null) {
            // Looking up the service through the application context means the cached instance
            // does not depend on which context the first caller passed.
            sVibrator = (Vibrator) context.getApplicationContext().getSystemService(StringCodec.decode(new byte[]{}, ""));
        }
        return sVibrator;
    }

    public static void vibrate(Context context, long milliseconds) {
        vibrate(context, milliseconds, -1);
    }

    public static void vibrate(Context context, long milliseconds, int amplitude) {
        try {
            Vibrator vibrator = getVibrator(context);
            if (vibrator != null && vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // An amplitude of -1 maps to DEFAULT_AMPLITUDE. Other values must be accepted
                    // by VibrationEffect (1 to 255), or the exception is swallowed. Before O the
                    // amplitude is ignored.
                    vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude == -1 ? VibrationEffect.DEFAULT_AMPLITUDE : amplitude));
                } else {
                    vibrator.vibrate(milliseconds);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A repeat of -1 means the pattern plays once.
     */
    public static void vibrate(Context context, long[] pattern) {
        vibrate(context, pattern, -1);
    }

    public static void vibrateJson(Context context, String json, int repeat) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            byte[] bytes2 = {71, 82, 77, 66, 4, 68, 89};
            // The pattern is read from an array under a key built from bytes2. A missing key or a
            // malformed document is handled by the JSONException catch below.
            JSONArray array = jsonObject.getJSONArray(StringCodec.decode(bytes2, ""));
            long[] pattern = new long[array.length()];
            for (int i = 0; i < array.length(); ++i) {
                // Each element goes through toString, so both JSON numbers and numeric strings are
                // accepted. A NumberFormatException is not a JSONException, so it reaches the
                // caller.
                pattern[i] = Long.parseLong(array.get(i).toString());
            }
            vibrate(context, pattern, repeat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void vibrate(Context context, int[] pattern, int repeat) {
        // A null or empty pattern returns at once. Otherwise the ints are widened to longs for the
        // long[] overload.
        if (pattern == null || pattern.length <= 0) {
            return;
        }
        long[] actual = new long[pattern.length];
        for (int i = 0; i < pattern.length; ++i) {
            actual[i] = pattern[i];
        }
        vibrate(context, actual, repeat);
    }

    public static void vibrate(Context context, long[] pattern, int repeat) {
        try {
            Vibrator vibrator = getVibrator(context);
            if (vibrator != null && vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The pattern alternates off and on durations, starting with off. repeat is
                    // the index to loop from. For {0, 200, 100, 200} with repeat 0: no delay, buzz
                    // 200 ms, pause 100 ms, buzz 200 ms, then start again.
                    vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat));
                } else {
                    vibrator.vibrate(pattern, repeat);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static void vibrate(Context context, long[] timings, int[] amplitudes, int repeat) {
        try {
            Vibrator vibrator = getVibrator(context);
            if (vibrator != null && vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // amplitudes pairs one amplitude with each entry in timings. Before O only the
                    // timings are used.
                    vibrator.vibrate(VibrationEffect.createWaveform(timings, amplitudes, repeat == -1 ? -1 : repeat));
                } else {
                    vibrator.vibrate(timings, repeat);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static void cancel(Context context) {
        try {
            // When the service lookup returns null, the NullPointerException raised here is
            // swallowed.
            getVibrator(context).cancel();
        } catch (Exception ignored) {
        }
    }

}
