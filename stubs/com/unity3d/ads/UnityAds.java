package com.unity3d.ads;

/** Stand-in for an ad network SDK whose version the SDK reports; it reports "stand-in". */
public class UnityAds {
    public static String getVersion() {
        return "stand-in";
    }
}
