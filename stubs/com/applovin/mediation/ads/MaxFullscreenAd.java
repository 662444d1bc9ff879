package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

/**
 * Stand-in for a MAX full-screen ad (see com.applovin.sdk.AppLovinSdk). A load succeeds on the main looper unless a
 * test's own call made loads fail; a shown ad is displayed, pays its revenue and is hidden when the user closes it
 * ({@link #closeShowing()}), each on the main looper. Its creation, each load and each show are printed, a line each.
 */
abstract class MaxFullscreenAd {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Set by a test's own call: loads fail with this reason. */
    public static String failLoadsWith;
    static MaxFullscreenAd showing;

    final String adUnitId;
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    boolean ready;
    String placement;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
        print("created");
    }

    void print(String call) {
        System.out.println("AppLovin: " + getClass().getSimpleName() + "(" + adUnitId + ") " + call);
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        print("loadAd()");
        final String failure = failLoadsWith;
        MAIN.post(() -> {
            if (failure != null) {
                ready = false;
                listener.onAdLoadFailed(adUnitId, () -> failure);
            } else {
                ready = true;
                listener.onAdLoaded(ad());
            }
        });
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        print("showAd(" + placement + ")");
        if (!ready) {
            return;
        }
        ready = false;
        this.placement = placement;
        showing = this;
        MAIN.post(() -> {
            listener.onAdDisplayed(ad());
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad());
            }
            onShown();
        });
    }

    /** What happens while the ad is on screen, before the user closes it. */
    void onShown() {
    }

    /** The user closes the ad on screen. */
    public static void closeShowing() {
        final MaxFullscreenAd ad = showing;
        showing = null;
        if (ad != null) {
            MAIN.post(() -> ad.listener.onAdHidden(ad.ad()));
        }
    }

    /** The user taps the ad on screen. */
    public static void clickShowing() {
        final MaxFullscreenAd ad = showing;
        if (ad != null) {
            MAIN.post(() -> ad.listener.onAdClicked(ad.ad()));
        }
    }

    MaxAd ad() {
        return new StandInAd(adUnitId, placement);
    }

    static final class StandInAd implements MaxAd {
        private final String adUnitId;
        private final String placement;

        StandInAd(String adUnitId, String placement) {
            this.adUnitId = adUnitId;
            this.placement = placement;
        }

        @Override
        public String getNetworkName() {
            // Every ad names AppLovin, while real MAX reports the mediated network that served it.
            return "AppLovin";
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public double getRevenue() {
            // Every ad has this fixed revenue, while real MAX reports an estimate for each
            // impression.
            return 0.001;
        }

        @Override
        public String getNetworkPlacement() {
            return placement == null ? "" : placement;
        }
    }

    /** Forgets the failing loads and the ad on screen. */
    public static void reset() {
        failLoadsWith = null;
        showing = null;
    }
}
