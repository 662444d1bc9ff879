/*
 * Adapts the RewardedVideoManager singleton to the VideoAdAdapter contract used by the app. The
 * constructor installs a listener on the manager that maps its placement-based events onto the
 * adapter listener. Displayed becomes showed, after the show count rises; clicked becomes click,
 * rewarded becomes completed and hidden becomes closed. Load and load-failure events are ignored.
 * isVideoReady polls the manager, and showVideoAd runs prepareShow and then asks the manager to
 * show the given placement.
 */
package adapter;

import android.content.Context;

import ads.VideoAdAdapter;

import ads.AdListener;
import rewarded.RewardedVideoManager;

public class RewardedVideoAdapter extends VideoAdAdapter {
    public RewardedVideoAdapter(Context context, String adType) {
        super(context, adType);
        // Each event's placement argument is dropped and the adapter passes itself instead. Its
        // listener is read at event time, so it may be set later or be null.
        RewardedVideoManager.getInstance().setListener(new AdListener() {
            @Override
            public void onAdDisplayed(String placement) {
                RewardedVideoAdapter.this.addShowCount();
                if (RewardedVideoAdapter.this.getListener() != null) {
                    RewardedVideoAdapter.this.getListener().onRewardedAdShowed(RewardedVideoAdapter.this);
                }
            }

            @Override
            public void onAdClicked(String placement) {
                if (RewardedVideoAdapter.this.getListener() != null) {
                    RewardedVideoAdapter.this.getListener().onRewardedAdClick(RewardedVideoAdapter.this);
                }
            }

            @Override
            public void onAdRewarded(String placement) {
                if (RewardedVideoAdapter.this.getListener() != null) {
                    RewardedVideoAdapter.this.getListener().onRewardedAdCompleted(RewardedVideoAdapter.this);
                }
            }

            @Override
            public void onAdHidden(String placement) {
                if (RewardedVideoAdapter.this.getListener() != null) {
                    RewardedVideoAdapter.this.getListener().onRewardedAdClosed(RewardedVideoAdapter.this);
                }
            }

            // Nothing reacts to a load or its failure here, so callers learn readiness only by
            // polling isVideoReady.
            @Override
            public void onAdLoaded(String placement) {
            }

            @Override
            public void onAdLoadFailed(String placement) {
            }
        });
    }

    @Override
    public boolean isVideoReady() {
        // Readiness is checked without the placement that showVideoAd will later use.
        return RewardedVideoManager.getInstance().hasRewardedVideo("");
    }

    @Override
    public void showVideoAd(String placement) {
        prepareShow(placement);
        RewardedVideoManager.getInstance().showRewardedVideo(placement);
    }
}
