package com.applovin.mediation;

/** Stand-in for AppLovin MAX (see com.applovin.sdk.AppLovinSdk): only the members the SDK calls. */
public interface MaxAd {
    String getNetworkName();

    String getAdUnitId();

    double getRevenue();

    String getNetworkPlacement();
}
