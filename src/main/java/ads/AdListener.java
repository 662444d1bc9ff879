/*
 * Every callback is keyed only by the placement string, so a single listener can follow several
 * placements of one ad manager.
 */
package ads;

/** What an ad manager reports of its ads: loaded, shown, clicked, hidden, failed to load, rewarded. */
public interface AdListener {
    void onAdRewarded(String placement);

    void onAdLoaded(String placement);

    void onAdDisplayed(String placement);

    void onAdHidden(String placement);

    void onAdClicked(String placement);

    void onAdLoadFailed(String placement);
}
