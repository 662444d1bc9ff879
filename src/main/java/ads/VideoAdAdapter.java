/*
 * Subclasses supply isVideoReady and showVideoAd. The base keeps the per-day show count that
 * isLimited checks against rate, so canShowAd needs both a ready ad and room under the cap.
 * prepareShow and addShowCount are protected, for subclasses to record the placement and count a
 * show; onNewDay resets the count.
 */
package ads;

import android.content.Context;

/**
 * One rewarded-video source in the priority list: ready check and show, the placement last shown, a per-day show
 * count, and the bid floor and daily cap (rate) the priority config gives it; -1 means none.
 */
public abstract class VideoAdAdapter {
    protected final Context context;
    protected final String adType;
    private VideoAdListener listener;
    private String placement = "";
    /**
     * Number of shows since the last onNewDay; only isLimited reads it.
     */
    private int showCount;
    private int bidFloor = -1;
    private int rate = -1;

    public VideoAdAdapter(Context context, String adType) {
        this.context = context;
        this.adType = adType;
    }

    public abstract boolean isVideoReady();

    public abstract void showVideoAd(String placement);

    public void setListener(VideoAdListener listener) {
        this.listener = listener;
    }

    public VideoAdListener getListener() {
        return listener;
    }

    protected void prepareShow(String placement) {
        this.placement = placement;
    }

    public String getPlacement() {
        return placement;
    }

    protected void addShowCount() {
        showCount++;
    }

    public void onNewDay() {
        showCount = 0;
    }

    public void setBidFloor(int bidFloor) {
        this.bidFloor = bidFloor;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    /** Shown as often today as its rate allows. */
    public boolean isLimited() {
        // With rate 3, showCount reaches 3 after three shows, and then 3 >= 3 makes the source
        // limited. A rate of 0 blocks every show, and a negative rate never limits.
        return rate >= 0 && showCount >= rate;
    }

    public boolean canShowAd() {
        // Readiness is checked first, and isVideoReady is called on every check.
        return isVideoReady() && !isLimited();
    }

    public boolean needsReloadAfterShow() {
        return true;
    }

    /** The source reloads itself after a show; nothing to do here. */
    public void loadAd() {
    }
}
