package com.adjust.sdk;

import android.content.Context;

/** Stand-in for Adjust's start settings (see Adjust). */
public class AdjustConfig {
    public final Context context;
    public final String appToken;
    public final String environment;
    LogLevel logLevel;
    OnAttributionChangedListener listener;

    /**
     * Takes any token and environment unchecked, while Adjust's own constructor validates both.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.listener = listener;
    }
}
