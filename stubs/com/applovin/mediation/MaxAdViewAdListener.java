package com.applovin.mediation;

/** Stand-in for AppLovin MAX (see com.applovin.sdk.AppLovinSdk): only the members the SDK calls. */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
