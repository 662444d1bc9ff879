package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle ad SDK, whose version the SDK reports; it reports "stand-in". */
public class TTAdSdk {
    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    public static class TTAdManager {
        public String getSDKVersion() {
            return "stand-in";
        }
    }
}
