/*
 * Keeps one interstitial ad for the app. A caller sets the ad unit ID and the listener, then calls
 * start, which creates the ad, attaches an ad-event listener and begins loading. A failed load or
 * display schedules a reload with a doubling delay, while a successful load, display or hide
 * resets that delay. Closing an ad triggers an immediate reload. Each event goes to the registered
 * AdListener with the placement last passed to showInterstitialAd, and display and hide also
 * record the time.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.Date;

import common.StringDecoder;
import com.appsflyer.AppHolder;

public class InterstitialManager {

    public static InterstitialManager getInstance() {
        return INSTANCE;
    }

    private InterstitialManager() {}

    /**
     * Call setAdUnitId first. With an empty ID, or one equal to a value produced by StringDecoder,
     * it logs and returns without creating an ad. Calling it again replaces the previous ad object
     * and its listener.
     */
    public InterstitialManager start(Activity activity) {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }
        if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }
        interstitialAd = new InterstitialAd(adUnitId, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (null != listener) {
                    listener.onAdLoaded(currentPlacement);
                }
                // A successful load restarts the backoff, so the next failure retries after 1
                // second.
                resetRetryAttempt();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                if (null != listener) {
                    listener.onAdLoadFailed(currentPlacement);
                }
                scheduleRetry();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (null != listener) {
                    listener.onAdDisplayed(currentPlacement);
                }
                updateLastShownTime();
                resetRetryAttempt();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                resetRetryAttempt();
                if (null != interstitialAd) {
                    // Starts loading the next ad right away so one is ready for the next show
                    // call.
                    interstitialAd.loadAd();
                }
                if (null != listener) {
                    listener.onAdHidden(currentPlacement);
                }
                // Display and hide both stamp the time, so after a close lastShownTime holds the
                // close time.
                updateLastShownTime();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (null != listener) {
                    listener.onAdClicked(currentPlacement);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                // Unlike a load failure, a display failure is not reported to the AdListener; it
                // only schedules a reload.
                scheduleRetry();
            }
        });
        interstitialAd.loadAd();

        return this;
    }

    /**
     * The placement argument is not consulted. Readiness depends only on whether start created an
     * ad and that ad reports it is ready.
     */
    public boolean hasInterstitialAd(String placement) {
        if (null == interstitialAd) {
            return false;
        }
        return interstitialAd.isReady();
    }

    public void showInterstitialAd(String placement) {
        if (hasInterstitialAd(placement)) {
            // Stored before showing so that the callbacks from this show report this placement;
            // when no ad is ready nothing changes.
            currentPlacement = placement;
            interstitialAd.showAd(placement);
        }
    }

    /**
     * Milliseconds since the epoch of the last display or hide, or 0 if neither has happened.
     */
    public long getLastShownTime() {
        return lastShownTime;
    }

    public void updateLastShownTime() {
        lastShownTime = new Date().getTime();
    }


    public InterstitialManager setListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    public InterstitialManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    private void scheduleRetry() {
        // Reload with an exponentially growing delay in seconds, capped at 2^9
        if (retryAttempt > 9) {
            retryAttempt = 9;
        }
        // The delay is 2^retryAttempt seconds: attempt 0 waits 1000 ms and attempt 3 waits 8000
        // ms. The counter reaches 10 after the ninth attempt but is clamped back to 9 on the next
        // call, so every later retry waits 512000 ms.
        int delayMillis = (int) Math.pow(2.0, retryAttempt) * 1000;
        // Posts the shared runnable, which reloads the current ad if one exists.
        AppHolder.getHandler().postDelayed(loadRetryRunnable, delayMillis);
        retryAttempt++;
    }

    private void resetRetryAttempt() {
        retryAttempt = 0;
    }

    private static final InterstitialManager INSTANCE;

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");

        INSTANCE = new InterstitialManager();
        currentPlacement = "";
    }

    /**
     * Null until start gets past its ID checks; every use outside start checks for null.
     */
    private InterstitialAd interstitialAd;
    private AdListener listener = null;
    private String adUnitId = "";
    private long lastShownTime = 0;
    private int retryAttempt = 0;
    private final Runnable loadRetryRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != interstitialAd) {
                interstitialAd.loadAd();
            }
        }
    };
    private static String TAG;
    /**
     * Static and public, so every caller shares it and it holds the placement from the most recent
     * show; it starts as an empty string.
     */
    public static String currentPlacement;
}
