package com.fyber.inneractive.sdk.external;

/** Stand-in for an ad network SDK whose version the SDK reports; it reports "stand-in". */
public class InneractiveAdManager {
    public static String getVersion() {
        return "stand-in";
    }
}
