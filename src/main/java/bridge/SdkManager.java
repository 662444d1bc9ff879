/*
 * Keeps the single SdkManager instance, which records the host activity and readiness flags and
 * relays activity lifecycle events. init installs the caller's EventCallback in CallbackDelegate,
 * stores the activity, sets the initialized flag that CallbackDelegate.sendPending checks before
 * replaying, and then sets up UiManager. Resume and pause toggle AppHolder.foreground and forward
 * to AnalyticsManager, and the first resume also starts AdsManager on that activity's content
 * view. Created and destroyed events go to AnalyticsManager as well.
 */
package bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.AppHolder;

import callback.EventCallback;
import ads.AdsManager;
import manager.AnalyticsManager;
import ui.UiManager;
import util.StringCodec;

public class SdkManager {

    public interface Callback {
        void trackEvent(String eventName, String eventData);
    }

    private static SdkManager instance = new SdkManager();

    /**
     * Both fields are public and mutable; initialized stays false until init runs.
     */
    public Activity activity = null;
    public boolean initialized = false;

    /**
     * Guards the one-time ad setup in onActivityResumed and is never reset, so ads are attached
     * only for the first resumed activity.
     */
    private boolean attached = false;
    public boolean enabled = false;

    public static SdkManager getInstance() {
        return instance;
    }

    private SdkManager() {
    }

    public Activity getActivity() {
        return activity;
    }

    public void init(Activity activity, EventCallback callback, ViewGroup mainLayout) {
        // The callback is installed before initialized becomes true, so a sendPending that sees
        // the flag replays to this callback.
        CallbackDelegate.getInstance().setCallback(callback);
        this.activity = activity;
        initialized = true;
        UiManager.getInstance().setup(activity, mainLayout);
    }

    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        AnalyticsManager.getInstance().onActivityCreated(activity, savedInstanceState);
    }

    public void onActivityStarted(@NonNull Activity activity) {
    }

    public void onActivityResumed(@NonNull Activity activity) {
        AppHolder.foreground = true;
        Log.v(StringCodec.decode(new byte[]{}, ""), StringCodec.decode(new byte[]{}, "") + activity.getClass().getSimpleName());


        // Attach once, to the content view of the first resumed activity
        if (!attached) {
            try {
                // android.R.id.content is the view holding the activity's layout; any exception is
                // printed and swallowed so the resume still reaches AnalyticsManager.
                AdsManager.getInstance().initAds(activity, activity.getWindow().getDecorView().findViewById(android.R.id.content));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // Set after the try block, so a failed ad setup is not retried on later resumes.
            attached = true;
        }
        AnalyticsManager.getInstance().onActivityResumed(activity);
    }

    public void onActivityPaused(@NonNull Activity activity) {
        AppHolder.foreground = false;
        AnalyticsManager.getInstance().onActivityPaused(activity);
    }

    public void onActivityStopped(@NonNull Activity activity) {
    }

    public void onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onActivityDestroyed(@NonNull Activity activity) {
        AnalyticsManager.getInstance().onActivityDestroyed(activity);
    }
}
