/*
 * Wraps a MaxAdView banner from the AppLovin MAX SDK and hides its listener wiring from callers.
 * The constructor registers inner view and revenue listeners that forward each callback to the
 * caller's listener, if one is set. Three callbacks also report to AdEventReporter: onAdDisplayed,
 * onAdClicked and onAdRevenuePaid. The inner listeners read adListener and revenueListener only
 * when a callback fires, so setListener can be called before or after loadAd. Each successful load
 * also switches SDK auto refresh off or on, depending on whether the view has a parent; recycle
 * stops refresh and detaches the view.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import tracking.AdEventReporter;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import util.StringDecoder;

public class BannerAd {
    /**
     * Set once in the constructor; the null checks in the other methods guard against a failed
     * construction rather than later reassignment.
     */
    private MaxAdView adView = null;
    private MaxAdViewAdListener adListener;
    private MaxAdRevenueListener revenueListener;

    /**
     * Whether auto refresh is currently on.
     */
    private boolean autoRefreshEnabled = true;

    /**
     * Listeners are attached once here, so replacing the caller's listener later never requires
     * re-registering anything with the SDK.
     */
    public BannerAd(String adUnitId, Activity activity) {
        adView = new MaxAdView(adUnitId, activity);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd maxAd) {
                if (adListener != null) {
                    adListener.onAdExpanded(maxAd);
                }
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
                if (adListener != null) {
                    adListener.onAdCollapsed(maxAd);
                }
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // A load that finishes while the view has no parent stops auto refresh, so a
                // detached banner keeps no refresh running. Once attached, a load with refresh off
                // turns it back on. Example: loadAd before addToLayout leads to stopAutoRefresh; a
                // later loadAd after addToLayout leads to startAutoRefresh.
                if (!isVisible()) {
                    stopAutoRefresh();
                } else if (!autoRefreshEnabled) {
                    startAutoRefresh();
                }

                if (adListener != null) {
                    adListener.onAdLoaded(maxAd);
                }
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                if (adListener != null) {
                    adListener.onAdLoadFailed(s, maxError);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                if (adListener != null) {
                    adListener.onAdDisplayed(maxAd);
                }
                // Reporting happens after the caller's listener runs, and it happens even when no
                // listener is set.
                AdEventReporter.trackAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), maxAd);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                if (adListener != null) {
                    adListener.onAdHidden(maxAd);
                }
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (adListener != null) {
                    adListener.onAdClicked(maxAd);
                }
                AdEventReporter.trackAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), maxAd);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                if (adListener != null) {
                    adListener.onAdDisplayFailed(maxAd, maxError);
                }
            }
        });
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(maxAd);
                }

                AdEventReporter.trackAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), maxAd);
            }
        });

    }

    public void setListener(MaxAdViewAdListener adListener) {
        this.adListener = adListener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * The view must not already have a parent, or Android's addView throws; call recycle first
     * when moving it. Width and height become FrameLayout params, so MATCH_PARENT or WRAP_CONTENT
     * work as well as pixel sizes.
     */
    public void addToLayout(FrameLayout layout, int width, int height) {
        layout.addView(adView, new FrameLayout.LayoutParams(width, height));
    }

    /**
     * Treats any parent as visible, without checking on-screen state. A failing getParent counts
     * as not visible.
     */
    private boolean isVisible() {
        if (adView != null) {
            try {
                if (adView.getParent() != null) {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public void loadAd() {
        if (adView != null) {
            adView.loadAd();
        }
    }

    /**
     * The flag changes only when the view exists, so it always mirrors the last call actually made
     * to the SDK.
     */
    public void stopAutoRefresh() {
        if (adView != null) {
            adView.stopAutoRefresh();
            autoRefreshEnabled = false;
        }
    }

    public void startAutoRefresh() {
        if (adView != null) {
            adView.startAutoRefresh();
            autoRefreshEnabled = true;
        }
    }

    public ViewParent getParent() {
        return adView.getParent();
    }

    public View getView() {
        return adView;
    }

    /**
     * Refresh is stopped before detaching. Any exception during removal is swallowed, so this step
     * never throws, and the same view can be re-added later with addToLayout.
     */
    public void recycle() {
        stopAutoRefresh();
        if (adView != null) {
            try {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
            } catch (Exception ignored) {
            }
        }
    }

    public void clean() {
    }
}
