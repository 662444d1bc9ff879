package adapter;

import android.content.Context;

import ads.VideoAdAdapter;

import rewarded.RewardedVideoListener;
import rewarded.RewardedVideoManager;

public class RewardedVideoAdapter extends VideoAdAdapter {
    public RewardedVideoAdapter(Context context, String str) {
        super(context, str);
        RewardedVideoManager.getInstance().setListener(new RewardedVideoListener() {
            @Override
            public void onAdDisplayed(String str) {
                RewardedVideoAdapter.this.addShowCount();
                if (RewardedVideoAdapter.this.getListener() != null) {
                    RewardedVideoAdapter.this.getListener().onRewardedAdShowed(RewardedVideoAdapter.this);
                }
            }

            @Override
            public void onAdClicked(String str) {
                if (RewardedVideoAdapter.this.getListener() != null) {
                    RewardedVideoAdapter.this.getListener().onRewardedAdClick(RewardedVideoAdapter.this);
                }
            }

            @Override
            public void onAdRewarded(String str) {
                if (RewardedVideoAdapter.this.getListener() != null) {
                    RewardedVideoAdapter.this.getListener().onRewardedAdCompleted(RewardedVideoAdapter.this);
                }
            }

            @Override
            public void onAdHidden(String str) {
                if (RewardedVideoAdapter.this.getListener() != null) {
                    RewardedVideoAdapter.this.getListener().onRewardedAdClosed(RewardedVideoAdapter.this);
                }
            }

            @Override
            public void onAdLoaded(String str) {
            }

            @Override
            public void onAdLoadFailed(String str) {
            }
        });
    }

    @Override
    public boolean isVideoReady() {
        return RewardedVideoManager.getInstance().hasRewardedVideo("");
    }

    @Override
    public void showVideoAd(String str) {
        prepareShow(str);
        RewardedVideoManager.getInstance().showRewardedVideo(str);
    }
}
