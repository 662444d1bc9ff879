package com.applovin.sdk;

/** Stand-in for the MAX SDK's settings (see AppLovinSdk). */
public class AppLovinSdkSettings {
    private boolean verboseLogging;

    public void setVerboseLogging(boolean verboseLogging) {
        // Only stored; no SDK logging follows.
        System.out.println("AppLovin: setVerboseLogging(" + verboseLogging + ")");
        this.verboseLogging = verboseLogging;
    }

    public boolean isVerboseLoggingEnabled() {
        return verboseLogging;
    }
}
