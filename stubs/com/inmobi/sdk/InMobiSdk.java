package com.inmobi.sdk;

/** Stand-in for an ad network SDK whose version the SDK reports; it reports "stand-in". */
public class InMobiSdk {
    public static String getVersion() {
        return "stand-in";
    }
}
