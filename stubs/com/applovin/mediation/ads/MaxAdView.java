package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

/**
 * Stand-in for a MAX banner (see com.applovin.sdk.AppLovinSdk): a plain view labelled "Ad". A load succeeds on the
 * main looper (it is displayed and pays its revenue) unless a test's own call made loads fail. Each call that hands
 * it something is printed, a line each.
 */
public class MaxAdView extends FrameLayout {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean autoRefresh;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        print("created");
        setBackgroundColor(Color.rgb(0x20, 0x40, 0x80));
        TextView label = new TextView(activity);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void print(String call) {
        System.out.println("AppLovin: MaxAdView(" + adUnitId + ") " + call);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        print("loadAd()");
        final String failure = MaxFullscreenAd.failLoadsWith;
        MAIN.post(() -> {
            if (failure != null) {
                listener.onAdLoadFailed(adUnitId, () -> failure);
                return;
            }
            MaxAd ad = new MaxFullscreenAd.StandInAd(adUnitId, null);
            listener.onAdLoaded(ad);
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    public void startAutoRefresh() {
        print("startAutoRefresh()");
        // This only sets a flag and no further loads follow, while a real MAX banner reloads
        // itself on a timer while refreshing.
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        print("stopAutoRefresh()");
        autoRefresh = false;
    }

    public boolean isAutoRefreshing() {
        return autoRefresh;
    }
}
