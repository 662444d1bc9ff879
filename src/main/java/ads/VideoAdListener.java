/*
 * Each callback passes the adapter itself, so a listener can tell sources apart and read
 * getPlacement.
 */
package ads;

/** What a rewarded-video source tells about its ad on screen. */
public interface VideoAdListener {
    void onRewardedAdShowed(VideoAdAdapter ad);

    void onRewardedAdCompleted(VideoAdAdapter ad);

    void onRewardedAdClick(VideoAdAdapter ad);

    void onRewardedAdClosed(VideoAdAdapter ad);
}
