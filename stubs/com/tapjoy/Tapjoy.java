package com.tapjoy;

/** Stand-in for an ad network SDK whose version the SDK reports; it reports "stand-in". */
public class Tapjoy {
    public static String getVersion() {
        return "stand-in";
    }
}
