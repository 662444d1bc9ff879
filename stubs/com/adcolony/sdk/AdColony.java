package com.adcolony.sdk;

/** Stand-in for an ad network SDK whose version the SDK reports; it reports "stand-in". */
public class AdColony {
    public static String getSDKVersion() {
        return "stand-in";
    }
}
