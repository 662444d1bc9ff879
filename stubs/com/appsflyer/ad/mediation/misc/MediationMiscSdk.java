package com.appsflyer.ad.mediation.misc;

import android.app.Activity;
import android.app.Application;

import ads.VideoAdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Stand-in for the misc mediation module (AdFly, OkSpin and FlatAds icon and interactive ads, plus its own rewarded
 * videos), an ad service that can't be had here: the members the SDK calls. Nothing is shown; each call is kept in
 * order so a caller can see what reached it, and printed, a line each. No icon, interactive or video ad is ever ready.
 */
public class MediationMiscSdk {
    private static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());
    private static VideoAdListener videoAdListener;

    private static void record(String call) {
        CALLS.add(call);
        System.out.println("misc mediation: " + call);
    }

    public static List<String> calls() {
        synchronized (CALLS) {
            return new ArrayList<>(CALLS);
        }
    }

    public static void clear() {
        CALLS.clear();
    }

    public static void init(Application application, Map<String, String> params, boolean newDay) {
        record("init(" + params + ", " + newDay + ")");
    }

    public static void init(Activity activity) {
        record("init(activity)");
    }

    public static void setSdkPriority(JSONArray priority) {
        record("setSdkPriority(" + priority + ")");
    }

    public static void setSdkPriority(List<Map<String, Object>> priority) {
        record("setSdkPriority(" + priority + ")");
    }

    public static void setIconAdConfig(JSONArray config) {
        record("setIconAdConfig(" + config + ")");
    }

    public static void setMiscVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }

    public static boolean hasRewardedVideoAd(String placement) {
        return false;
    }

    public static void showRewardedVideoAd(String placement) {
        record("showRewardedVideoAd(" + placement + ")");
    }

    public static void adFlyShowIconAd(String adId, int x, int y, int width, int height, boolean isHides) {
        record("adFlyShowIconAd(" + adId + ", " + x + ", " + y + ", " + width + ", " + height + ", " + isHides + ")");
    }

    public static void adFlyHideIconAd(String adId) {
        record("adFlyHideIconAd(" + adId + ")");
    }

    public static void okSpinLoadIconAd(String adId) {
        record("okSpinLoadIconAd(" + adId + ")");
    }

    public static boolean okSpinIsIconReady(String adId) {
        return false;
    }

    public static void okSpinShowIconAd(String adId, int x, int y, int width, int height) {
        record("okSpinShowIconAd(" + adId + ", " + x + ", " + y + ", " + width + ", " + height + ")");
    }

    public static void okSpinHideIconAd(String adId) {
        record("okSpinHideIconAd(" + adId + ")");
    }

    public static boolean okSpinIsInteractiveReady(String adId) {
        return false;
    }

    public static void okSpinOpenInteractive(String adId) {
        record("okSpinOpenInteractive(" + adId + ")");
    }

    public static void flatAdsShowIconAd(String adId, int x, int y, int width, int height) {
        record("flatAdsShowIconAd(" + adId + ", " + x + ", " + y + ", " + width + ", " + height + ")");
    }

    public static void flatAdsHideIconAd(String adId) {
        record("flatAdsHideIconAd(" + adId + ")");
    }
}
