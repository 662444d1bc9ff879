/*
 * Drives one ads.RewardedAd through a process-wide singleton: callers set an ad unit id and an
 * AdListener, then call load, check readiness and show. load attaches a MaxRewardedAdListener that
 * forwards each SDK event to the AdListener, tagged with the placement most recently shown. The
 * same listener reloads after an ad is hidden, and retries failed loads or displays with a
 * doubling delay posted on a shared handler. retryAttempt and lastDisplayTime are plain fields
 * written by these callbacks and read by hasRewardedVideo.
 */
package rewarded;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import ads.AdListener;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class RewardedVideoManager {
    private static final RewardedVideoManager INSTANCE = new RewardedVideoManager();
    private static String TAG = strings_abroad.TextDecoder.decode(new byte[]{}, "");
    private ads.RewardedAd rewardedAd;
    private String adUnitId = "";
    private int retryAttempt = 0;
    private long lastDisplayTime = 0;
    private AdListener listener = null;
    /**
     * Set only by showRewardedVideo, so callbacks that arrive later, including load events, report
     * the placement of the last show.
     */
    public static String currentPlacement = "";

    public static RewardedVideoManager getInstance() {
        return INSTANCE;
    }

    private RewardedVideoManager() {

    }

    public RewardedVideoManager load(Activity activity){
        // Without an id no ad object is created, so hasRewardedVideo keeps returning false;
        // setAdUnitId must come first.
        if (TextUtils.isEmpty(adUnitId)){
            Log.e(TAG, strings_abroad.TextDecoder.decode(new byte[]{}, ""));
            return this;
        }
        // A second decoded id value is refused in the same way.
        if (TextUtils.equals(adUnitId, strings_abroad.TextDecoder.decode(new byte[]{}, ""))){
            Log.e(TAG, strings_abroad.TextDecoder.decode(new byte[]{}, ""));
            return this;
        }

        // Each call to load replaces the held ad reference and installs a fresh listener on it
        // before loading.
        rewardedAd = ads.RewardedAd.getInstance(adUnitId, activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null)
                    listener.onAdLoaded(currentPlacement);
                // A success restarts the backoff, so the next failure waits 1 s again.
                resetRetryAttempt();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // The display time feeds the stuck-display check in hasRewardedVideo.
                lastDisplayTime = System.currentTimeMillis();
                if (listener != null)
                    listener.onAdDisplayed(currentPlacement);
                resetRetryAttempt();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Clearing the time stops the stuck-display check from forcing another reload.
                lastDisplayTime = 0;
                if (listener != null)
                    listener.onAdHidden(currentPlacement);
                resetRetryAttempt();
                // Preloads the next ad as soon as one is dismissed, so a later show can find it
                // ready.
                if (rewardedAd != null) {
                    rewardedAd.loadAd();
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null)
                    listener.onAdClicked(currentPlacement);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.e(strings_abroad.TextDecoder.decode(new byte[]{}, ""),strings_abroad.TextDecoder.decode(new byte[]{}, "")+error.getAdLoadFailureInfo());
                if (listener != null)
                    listener.onAdLoadFailed(currentPlacement);

                // For example, on the third failure in a row retryAttempt is 2, so the next load
                // runs after 4000 ms.
                scheduleRetry();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Display failures do not notify the listener; they only schedule a reload.
                Log.e(strings_abroad.TextDecoder.decode(new byte[]{}, ""),strings_abroad.TextDecoder.decode(new byte[]{}, "")+error.getAdLoadFailureInfo());

                scheduleRetry();
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (listener != null)
                    listener.onAdRewarded(currentPlacement);
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
            }
        });

        rewardedAd.loadAd();

        return this;
    }

    public boolean hasRewardedVideo(String scencneId){
        if (rewardedAd == null)
            return false;

        if (rewardedAd.isReady()) {
            return true;
        } else {
            // Reload if an ad has been showing for too long without being hidden
            if (lastDisplayTime > 0 && System.currentTimeMillis() - lastDisplayTime > 45000) {
                lastDisplayTime = 0;
                rewardedAd.loadAd();
            }
            return false;
        }
    }

    public void showRewardedVideo(String placement){
        // When no ad is ready the call does nothing beyond the reload check inside
        // hasRewardedVideo.
        if (hasRewardedVideo(placement)){
            // Stored before showAd so that the callbacks fired by this show carry this placement.
            currentPlacement = placement;
            rewardedAd.showAd(placement);
        }

    }

    public RewardedVideoManager setListener(AdListener listener){
        this.listener = listener;
        return this;
    }

    public RewardedVideoManager setAdUnitId(String id){
        adUnitId = id;
        return this;
    }

    // Exponential backoff, exponent capped at 9
    private void scheduleRetry() {
        // Attempts 0 to 9 wait 1 s up to 512 s. After that the counter is clamped back to 9 on
        // each call, so every later retry waits 512 s, and 512000 fits in an int.
        if (retryAttempt > 9)
            retryAttempt = 9;
        int delayMillis = (int)Math.pow(2, retryAttempt) * 1000;

        com.appsflyer.AppHolder.getHandler().postDelayed(retryRunnable, delayMillis);
        retryAttempt++;
    }

    private void resetRetryAttempt() {
        retryAttempt = 0;
    }

    /**
     * A single runnable shared by every retry; it reloads whatever ad object is held when it runs.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (rewardedAd != null) {
                rewardedAd.loadAd();
            }
        }
    };
}
