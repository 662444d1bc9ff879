package com.applovin.mediation;

/** Stand-in for AppLovin MAX (see com.applovin.sdk.AppLovinSdk): only the members the SDK calls. */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);

    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);
}
