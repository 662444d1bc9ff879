/*
 * Wraps a MaxInterstitialAd from the AppLovin MAX SDK, with the same forwarding pattern as the
 * banner wrapper. Inner SDK listeners pass each callback to an optional caller listener and report
 * displays, clicks and paid revenue to AdEventReporter. Callers call loadAd, wait for onAdLoaded
 * or poll isReady, then call showAd. Unlike the banner wrapper, it has no visibility or refresh
 * handling, and each instance owns its own SDK object.
 */
package ads;

import android.app.Activity;

import tracking.AdEventReporter;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import util.StringDecoder;

public class InterstitialAd {

    private MaxInterstitialAd maxInterstitial;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;

    /**
     * Listeners are registered once here and read the fields only when a callback fires, so
     * setListener may be called at any time.
     */
    public InterstitialAd(String adUnitId, Activity activity) {
        maxInterstitial = new MaxInterstitialAd(adUnitId, activity);
        maxInterstitial.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                if (listener != null) {
                    listener.onAdLoaded(maxAd);
                }
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                if (listener != null) {
                    listener.onAdLoadFailed(s, maxError);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                if (listener != null) {
                    listener.onAdDisplayed(maxAd);
                }

                // Runs after the caller's listener and whether or not one is set; clicks and
                // revenue follow the same order.
                AdEventReporter.trackAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), maxAd);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                if (listener != null) {
                    listener.onAdHidden(maxAd);
                }
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (listener != null) {
                    listener.onAdClicked(maxAd);
                }
                AdEventReporter.trackAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), maxAd);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                if (listener != null) {
                    listener.onAdDisplayFailed(maxAd, maxError);
                }
            }
        });

        maxInterstitial.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(maxAd);
                }

                AdEventReporter.trackAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), maxAd);
            }
        });
    }

    /**
     * Delegates directly to the SDK; check this before showAd, since the wrapper keeps no
     * readiness state of its own.
     */
    public boolean isReady() {
        return maxInterstitial.isReady();
    }

    public void loadAd() {
        maxInterstitial.loadAd();
    }

    public void showAd() {
        maxInterstitial.showAd();
    }

    /**
     * Passes the placement string through unchanged to the SDK's overload.
     */
    public void showAd(String placement) {
        maxInterstitial.showAd(placement);
    }

    /**
     * Replaces any earlier listener; passing null only silences forwarding, while event reporting
     * continues.
     */
    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }
}
