/*
 * Contract for an event tracker: three trackEvent overloads that differ by an optional label and
 * time taken, plus activity resume and pause hooks and session start and end hooks.
 */
package tracking;

import android.app.Activity;

public interface AdTracker {

    void trackEvent(String category, long count, long eventValue);
    void trackEvent(String category, long count, String label, long eventValue, long timeTaken);
    void trackEvent(String category, long count, long eventValue, long timeTaken);
    void onActivityResumed(Activity activity);
    void onActivityPaused(Activity activity);
    void onSessionStarted();
    void onSessionEnded();
}
