package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AppLovin MAX SDK (com.applovin.*), an ad service that can't be had here: the members the SDK
 * calls. It keeps what it is handed (user id, mediation provider, verbose flag), initialises on the main looper,
 * and its ads (com.applovin.mediation.ads) load, show and call their listeners back on the main looper. Each call
 * that hands it something is printed, a line each.
 */
public class AppLovinSdk {
    /**
     * A fixed text, unlike the MAX SDK's real version string.
     */
    public static final String VERSION = "stand-in";

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private String userIdentifier;
    private String mediationProvider;
    private boolean initialized;
    private int debuggerShown;

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        System.out.println("AppLovin: initializeSdk()");
        // Always succeeds, with an empty configuration and no network call, unlike the MAX SDK.
        new Handler(Looper.getMainLooper()).post(() -> {
            INSTANCE.initialized = true;
            if (listener != null) {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void setUserIdentifier(String userIdentifier) {
        System.out.println("AppLovin: setUserIdentifier(" + userIdentifier + ")");
        this.userIdentifier = userIdentifier;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setMediationProvider(String mediationProvider) {
        System.out.println("AppLovin: setMediationProvider(" + mediationProvider + ")");
        this.mediationProvider = mediationProvider;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void showMediationDebugger() {
        // Only counts; the MAX SDK opens its debugger screen.
        System.out.println("AppLovin: showMediationDebugger()");
        debuggerShown++;
    }

    public int getMediationDebuggerShownCount() {
        return debuggerShown;
    }
}
