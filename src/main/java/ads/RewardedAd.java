/*
 * Keeps at most one wrapper per ad unit id in a static map and gives out the cached wrapper on
 * repeat requests. Each wrapper obtains its SDK object through MaxRewardedAd.getInstance and
 * registers forwarding listeners once in its private constructor. Those listeners pass callbacks
 * to a single caller listener and report displays, clicks and paid revenue to AdEventReporter. All
 * callers sharing an ad unit id share one listener slot, so the most recent setListener call wins
 * for every one of them. Callers call loadAd, check isReady, then call showAd.
 */
package ads;

import android.app.Activity;

import tracking.AdEventReporter;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.HashMap;
import java.util.Map;

import util.StringDecoder;

public class RewardedAd {

    /**
     * Nothing in this class removes entries, so a wrapper stays cached for as long as the class is
     * loaded.
     */
    private static final Map<String, RewardedAd> INSTANCES = new HashMap<>();
    private MaxRewardedAd rewardedAd;
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;

    /**
     * Only the first call for an id uses the activity argument. Example: getInstance("A", act1)
     * creates and caches a wrapper; getInstance("A", act2) returns that same wrapper and ignores
     * act2. A null id is a legal HashMap key and is cached like any other.
     */
    public static RewardedAd getInstance(String adUnitId, Activity activity) {

        if (INSTANCES.get(adUnitId) != null) {
            return INSTANCES.get(adUnitId);
        }

        RewardedAd rewardedAd = new RewardedAd(adUnitId, activity);
        INSTANCES.put(adUnitId, rewardedAd);
        return rewardedAd;
    }

    /**
     * Private, so getInstance is the only way to create a wrapper and the one-per-id rule holds.
     */
    private RewardedAd(String adUnitId, Activity activity) {
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {
                if (listener != null) {
                    listener.onRewardedVideoStarted(maxAd);
                }
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {
                if (listener != null) {
                    listener.onRewardedVideoCompleted(maxAd);
                }
            }

            // Only forwarded, unlike display, click and revenue, which also report to
            // AdEventReporter.
            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                if (listener != null) {
                    listener.onUserRewarded(maxAd, maxReward);
                }
            }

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
                // Reports after the caller's listener runs, even when no listener is set.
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

        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {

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
     * Because wrappers are shared per id, this replaces the listener for every holder of the same
     * wrapper.
     */
    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return rewardedAd.isReady();
    }

    public void showAd() {
        rewardedAd.showAd();
    }

    public void showAd(String placement) {
        rewardedAd.showAd(placement);
    }

    public void loadAd() {
        rewardedAd.loadAd();
    }
}
