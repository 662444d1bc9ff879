package DraroTo;

import android.content.Context;
import android.util.Log;

import miridex.EventTracker;

import com.applovin.mediation.MaxAd;

import java.lang.reflect.InvocationTargetException;

public class xRB4Gu3_abroad_2 {
    private static String TAG = HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");

    private static void logEvent(String eventName, String value) {
    }

    // Maps a mediation network name to its reporting name; unknown names are logged and returned unchanged.
    public static String HMYYJ76_abroad(String networkName) {
        if (networkName.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))) {
            return HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
        }
        if (networkName.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))) {
            return HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
        }
        if (networkName.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))) {
            return HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
        }
        if (networkName.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))) {
            return HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
        }
        if (networkName.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))) {
            return HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
        }
        if (networkName.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))) {
            return HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
        }
        if (networkName.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))) {
            return HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
        }
        if (networkName.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))) {
            return HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
        }
        if (networkName.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))) {
            return HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
        }
        if (networkName.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))) {
            return HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
        }
        if (networkName.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))) {
            return HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
        }
        if (networkName.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))) {
            return HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
        }
        if (networkName.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))) {
            return HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
        }
        if (networkName.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))) {
            return HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
        }
        if (networkName.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))) {
            return HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
        }
        if (networkName.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))) {
            return HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
        }
        if (networkName.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))) {
            return HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
        }
        if (networkName.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))) {
            return HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
        }
        if (networkName.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))) {
            return HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
        }
        if (networkName.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))) {
            return HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
        }
        if (networkName.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))) {
            return HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
        }
        if (networkName.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))) {
            return HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
        }
        if (networkName.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))) {
            return HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
        }
        if (networkName.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))) {
            return HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
        }
        Log.e(TAG, HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "") + networkName);
        return networkName;
    }

    private static void sendEvent(String eventName, String value, String network) {
        logEvent(value, eventName);
        String combined = eventName + HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "") + value;
        try {
            com.appsflyer.AdjustTracker.trackEvent(combined);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Optional reporter, resolved at runtime
        try {
            Class.forName(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))
                    .getMethod(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""), Context.class, String.class, String.class)
                    .invoke(null, com.appsflyer.drareRix_2.getContext(), combined, network);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void HMYYJ76_abroad(String eventName, String eventType, MaxAd ad) {
        String networkName = HMYYJ76_abroad(ad.getNetworkName());

        EventTracker.track(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""), eventType, ad.getAdUnitId(),
                HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""),
                eventName, ad.getRevenue(), HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""),
                ad.getAdUnitId(), networkName, ad.getNetworkPlacement());

        sendEvent(eventType, eventName, networkName);
    }
}
