package com.ironsource.mediationsdk.utils;

/** Stand-in for an ad network SDK whose version the SDK reports; it reports "stand-in". */
public class IronSourceUtils {
    public static String getSDKVersion() {
        return "stand-in";
    }
}
