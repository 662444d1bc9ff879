/*
 * Bridges a mediation SDK's rewarded video to the app's VideoAdAdapter contract. The constructor
 * registers a listener through a static MediationMiscSdk call. That listener relays shown,
 * completed, click and closed events to whatever listener this adapter holds, always passing this
 * adapter instead of the SDK's argument. A show event bumps the show count first. isVideoReady and
 * showVideoAd call straight into the SDK.
 */
package adapter;

import android.content.Context;

import com.appsflyer.ad.mediation.misc.MediationMiscSdk;

import ads.VideoAdAdapter;
import ads.VideoAdListener;

public class MiscRewardedVideoAdapter extends VideoAdAdapter {
    public MiscRewardedVideoAdapter(Context context, String adType) {
        super(context, adType);
        // The adapter listener is looked up on every event, so one set after construction still
        // gets callbacks, and a null listener drops the event.
        MediationMiscSdk.setMiscVideoAdListener(new VideoAdListener() {
            @Override
            public void onRewardedAdShowed(VideoAdAdapter baseRewardedAd) {
                // The show count rises before the listener is told, and rises even when no
                // listener is set.
                MiscRewardedVideoAdapter.this.addShowCount();
                if (MiscRewardedVideoAdapter.this.getListener() != null) {
                    MiscRewardedVideoAdapter.this.getListener().onRewardedAdShowed(MiscRewardedVideoAdapter.this);
                }
            }

            @Override
            public void onRewardedAdCompleted(VideoAdAdapter baseRewardedAd) {
                if (MiscRewardedVideoAdapter.this.getListener() != null) {
                    MiscRewardedVideoAdapter.this.getListener().onRewardedAdCompleted(MiscRewardedVideoAdapter.this);
                }
            }

            @Override
            public void onRewardedAdClick(VideoAdAdapter baseRewardedAd) {
                if (MiscRewardedVideoAdapter.this.getListener() != null) {
                    MiscRewardedVideoAdapter.this.getListener().onRewardedAdClick(MiscRewardedVideoAdapter.this);
                }
            }

            @Override
            public void onRewardedAdClosed(VideoAdAdapter baseRewardedAd) {
                if (MiscRewardedVideoAdapter.this.getListener() != null) {
                    MiscRewardedVideoAdapter.this.getListener().onRewardedAdClosed(MiscRewardedVideoAdapter.this);
                }
            }
        });
    }

    @Override
    public boolean isVideoReady() {
        // Readiness is checked without the placement that showVideoAd later receives.
        return MediationMiscSdk.hasRewardedVideoAd("");
    }

    @Override
    public void showVideoAd(String placement) {
        // prepareShow gets the same placement and runs before the SDK request, so whatever it
        // records is in place before the SDK is asked to show.
        prepareShow(placement);
        MediationMiscSdk.showRewardedVideoAd(placement);
    }
}
