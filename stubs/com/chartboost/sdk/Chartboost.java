package com.chartboost.sdk;

/** Stand-in for an ad network SDK whose version the SDK reports; it reports "stand-in". */
public class Chartboost {
    public static String getSDKVersion() {
        return "stand-in";
    }
}
