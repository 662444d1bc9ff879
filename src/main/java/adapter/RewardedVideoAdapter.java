package adapter;

import android.content.Context;

import videosdk.VideoAdListener;
import videosdk.VideoSdk;

import rewarded.BaseRewardedAd;

public class RewardedVideoAdapter extends BaseRewardedAd {
    public RewardedVideoAdapter(Context context, String str) {
        super(context, str);
        VideoSdk.getInstance().setListener(new VideoAdListener() {
            @Override
            public void onAdShowed(String str) {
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
            public void onAdClosed(String str) {
                if (RewardedVideoAdapter.this.getListener() != null) {
                    RewardedVideoAdapter.this.getListener().onRewardedAdClosed(RewardedVideoAdapter.this);
                }
            }

            @Override
            public void onAdLoaded(String str) {
            }

            @Override
            public void onAdFailedToLoad(String str) {
            }
        });
    }

    @Override
    public boolean isVideoReady() {
        return VideoSdk.getInstance().hasRewardedVideo("");
    }

    @Override
    public void showVideoAd(String str) {
        prepareShow(str);
        VideoSdk.getInstance().showRewardedVideo(str);
    }
}
