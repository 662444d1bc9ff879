package com.adjust.sdk;

/** Stand-in for the Adjust attribution SDK: the members the SDK calls, keeping what they are handed. */
public class Adjust {
    static String adid;

    /** The Adjust device id, known once the SDK has started; null before. */
    public static String getAdid() {
        return adid;
    }
}
