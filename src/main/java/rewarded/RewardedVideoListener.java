package rewarded;

public interface RewardedVideoListener {
    void onAdRewarded(String placement);

    void onAdLoaded(String placement);

    void onAdDisplayed(String placement);

    void onAdHidden(String placement);

    void onAdClicked(String placement);

    void onAdLoadFailed(String placement);
}
