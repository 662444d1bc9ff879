package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for AppLovin MAX (see com.applovin.sdk.AppLovinSdk): only the members the SDK calls. */
public class MaxRewardedAd extends MaxFullscreenAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * The activity is ignored here.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    /** A rewarded ad plays to its end and rewards the user while it is on screen. */
    @Override
    void onShown() {
        // Rewards the moment the ad shows, unlike MAX, where the reward waits for the video to
        // finish.
        MaxRewardedAdListener rewarded = (MaxRewardedAdListener) listener;
        rewarded.onRewardedVideoStarted(ad());
        rewarded.onRewardedVideoCompleted(ad());
        rewarded.onUserRewarded(ad(), new com.applovin.mediation.MaxReward() { });
    }

    public static void forgetInstances() {
        INSTANCES.clear();
    }
}
