package adapter;

import android.content.Context;

import com.appsflyer.ad.mediation.misc.MediationMiscSdk;

import rewarded.BaseRewardedAd;
import rewarded.RewardedAdListener;

public class MiscRewardedVideoAdapter extends BaseRewardedAd {
    public MiscRewardedVideoAdapter(Context context, String str) {
        super(context, str);
        MediationMiscSdk.setMiscVideoAdListener(new RewardedAdListener() {
            @Override
            public void onRewardedAdShowed(BaseRewardedAd baseRewardedAd) {
                MiscRewardedVideoAdapter.this.addShowCount();
                if (MiscRewardedVideoAdapter.this.getListener() != null) {
                    MiscRewardedVideoAdapter.this.getListener().onRewardedAdShowed(MiscRewardedVideoAdapter.this);
                }
            }

            @Override
            public void onRewardedAdCompleted(BaseRewardedAd baseRewardedAd) {
                if (MiscRewardedVideoAdapter.this.getListener() != null) {
                    MiscRewardedVideoAdapter.this.getListener().onRewardedAdCompleted(MiscRewardedVideoAdapter.this);
                }
            }

            @Override
            public void onRewardedAdClick(BaseRewardedAd baseRewardedAd) {
                if (MiscRewardedVideoAdapter.this.getListener() != null) {
                    MiscRewardedVideoAdapter.this.getListener().onRewardedAdClick(MiscRewardedVideoAdapter.this);
                }
            }

            @Override
            public void onRewardedAdClosed(BaseRewardedAd baseRewardedAd) {
                if (MiscRewardedVideoAdapter.this.getListener() != null) {
                    MiscRewardedVideoAdapter.this.getListener().onRewardedAdClosed(MiscRewardedVideoAdapter.this);
                }
            }
        });
    }

    @Override
    public boolean isVideoReady() {
        return MediationMiscSdk.hasRewardedVideoAd("");
    }

    @Override
    public void showVideoAd(String str) {
        prepareShow(str);
        MediationMiscSdk.showRewardedVideoAd(str);
    }
}
