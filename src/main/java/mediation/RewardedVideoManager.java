/*
 * Singleton that mediates rewarded video across an ordered list of adapters and falls back to
 * rewarded.RewardedVideoManager. init or either setSdkPriority overload rebuilds the list, and a
 * config entry supplies its type, bid floor and rate; empty config or a thrown error leaves a
 * single default adapter. Every adapter shares one internal listener that forwards events to the
 * external listener and, on close, reloads the adapters when the last show asked for it.
 * showRewardedVideo shows the first adapter that can show and starts reloads, and the other
 * manager is used when no adapter is usable.
 */
package mediation;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.VideoAdAdapter;
import ads.VideoAdListener;
import adapter.MiscRewardedVideoAdapter;
import adapter.RewardedVideoAdapter;
import strings_abroad.StringDecoder;

public class RewardedVideoManager {

    /**
     * The tag is decoded per instance and used only for verbose logging.
     */
    private final String TAG = StringDecoder.decode(new byte[]{}, "");

    private static RewardedVideoManager instance;
    /**
     * List order is the priority order taken from the config; init and setSdkPriority clear and
     * rebuild it rather than merge.
     */
    private List<VideoAdAdapter> ads = null;
    /**
     * Set by showRewardedVideo and read when an ad closes, so a close reloads every adapter only
     * after a show that asked for a reload.
     */
    private boolean loadAfterClose = false;

    private RewardedVideoManager() {
        ads = new ArrayList<>();
        // Each callback reads the external listener at event time, so a listener set after the
        // adapters were built still gets events, and a null one is skipped.
        internalListener = new VideoAdListener() {
            @Override
            public void onRewardedAdShowed(VideoAdAdapter ad) {
                if (getVideoAdListener()!=null) {
                    getVideoAdListener().onRewardedAdShowed(ad);
                }
            }

            @Override
            public void onRewardedAdCompleted(VideoAdAdapter ad) {
                if (getVideoAdListener()!=null) {
                    getVideoAdListener().onRewardedAdCompleted(ad);
                }
            }

            @Override
            public void onRewardedAdClick(VideoAdAdapter ad) {
                if (getVideoAdListener()!=null) {
                    getVideoAdListener().onRewardedAdClick(ad);
                }
            }

            @Override
            public void onRewardedAdClosed(VideoAdAdapter ad) {
                if (getVideoAdListener()!=null) {
                    getVideoAdListener().onRewardedAdClosed(ad);
                }

                // Runs after the external close callback, so adapters start reloading only once
                // the app has handled the close.
                loadPendingAds();

            }
        };
    }

    public static RewardedVideoManager getInstance() {
        if (instance == null) {
            instance = new RewardedVideoManager();
        }

        return instance;
    }

    /**
     * Replaces the list with a single default adapter under a decoded type.
     */
    public void init() {
        ads.clear();
        RewardedVideoAdapter ad = new RewardedVideoAdapter(AppHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
        ad.setListener(internalListener);
        ads.add(ad);
    }

    private VideoAdListener outVideoAdListener;
    public void  setVideoAdListener(VideoAdListener listener) {
        this.outVideoAdListener=listener;
    }


    public VideoAdListener getVideoAdListener() {
        return outVideoAdListener;
    }

    private boolean isNewDay(){
        return AppHolder.getIsNewDay();
    }

    private VideoAdListener internalListener;



    /**
     * Builds one adapter per array entry in order; a null or empty array, or an exception outside
     * the per-entry parsing, leaves the single default adapter.
     */
    public void setSdkPriority(final JSONArray sdkRewarded) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        try {
            if (sdkRewarded != null && sdkRewarded.length() > 0) {
                ads.clear();
                for (int i = 0; i < sdkRewarded.length(); i++) {

                    // optJSONObject gives null for a non-object entry; the opt call then throws
                    // inside the inner try, and the entry still gets an adapter with the default
                    // type, floor and rate.
                    JSONObject adObj = sdkRewarded.optJSONObject(i);
                    String adType = StringDecoder.decode(new byte[]{}, "");
                    int nHbBidFloor = -1;
                    int nRate = -1;

                    try {
                        // A missing key gives null here, and a non-string value throws
                        // ClassCastException, which keeps the decoded default type.
                        adType = (String) adObj.opt(StringDecoder.decode(new byte[]{}, ""));

                        Object objHbBidFloor=adObj.opt(StringDecoder.decode(new byte[]{}, ""));
                        if(objHbBidFloor!=null){
                            String strHbBidFloor=objHbBidFloor.toString();

                            try {
                                // Values are parsed as doubles and truncated toward zero, so "2.9"
                                // gives 2 and "-0.5" gives 0; unparseable text keeps -1.
                                nHbBidFloor = (int) Double.parseDouble(strHbBidFloor);
                            } catch (Exception e) {
                            }
                        }

                        Object objRate = adObj.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (objRate != null) {
                            String strRate = objRate.toString();

                            try {
                                nRate = (int) Double.parseDouble(strRate);
                            } catch (Exception e) {
                            }
                        }

                        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adType + StringDecoder.decode(new byte[]{}, "") + nHbBidFloor + StringDecoder.decode(new byte[]{}, "") + nRate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Two decoded names choose the adapter class; the first branch and the last
                    // both build RewardedVideoAdapter, so only the second name produces
                    // MiscRewardedVideoAdapter, and a null type falls into the last branch.
                    if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, ""))) {
                        VideoAdAdapter ad = new RewardedVideoAdapter(AppHolder.getContext(), adType);
                        ad.setBidFloor(nHbBidFloor);
                        ad.setRate(nRate);
                        ad.setListener(internalListener);

                        ads.add(ad);
                    }else if(TextUtils.equals(adType,StringDecoder.decode(new byte[]{}, ""))){
                        VideoAdAdapter ad = new MiscRewardedVideoAdapter(AppHolder.getContext(), adType);
                        ad.setBidFloor(nHbBidFloor);
                        ad.setRate(nRate);
                        ad.setListener(internalListener);

                        ads.add(ad);

                    }else {
                        VideoAdAdapter ad = new RewardedVideoAdapter(AppHolder.getContext(), adType);
                        ad.setBidFloor(nHbBidFloor);
                        ad.setRate(nRate);
                        ad.setListener(internalListener);

                        ads.add(ad);
                    }


                }
            } else {
                ads.clear();
                RewardedVideoAdapter ad = new RewardedVideoAdapter(AppHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
                ad.setListener(internalListener);
                ads.add(ad);
            }
        } catch (Exception e) {
            // An error outside the per-entry try, for example in an adapter constructor, discards
            // the partial list and installs the single default adapter.
            ads.clear();
            RewardedVideoAdapter ad = new RewardedVideoAdapter(AppHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
            ad.setListener(internalListener);
            ads.add(ad);
        }

        // AppHolder's new-day flag is computed once per application, so every call in that process
        // while it is true sends onNewDay to every adapter again.
        if (isNewDay()&&ads!=null&&ads.size()>0){
            for (int i = 0; i <ads.size() ; i++) {
                ads.get(i).onNewDay();
            }
        }
    }

    /**
     * Same rules as the JSONArray overload; missing map keys return null, leaving floor and rate
     * at -1 and the type null.
     */
    public void setSdkPriority(final List<Map<String, Object>> sdkRewarded) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        try {
            if (sdkRewarded != null && sdkRewarded.size() > 0) {
                ads.clear();
                for (int i = 0; i < sdkRewarded.size(); i++) {
                    Map<String, Object> maps = sdkRewarded.get(i);
                    String adType = StringDecoder.decode(new byte[]{}, "");
                    int nHbBidFloor = -1;
                    int nRate = -1;

                    try {
                        adType = (String) maps.get(StringDecoder.decode(new byte[]{}, ""));

                        Object objHbBidFloor=maps.get(StringDecoder.decode(new byte[]{}, ""));
                        if(objHbBidFloor!=null){
                            String strHbBidFloor=objHbBidFloor.toString();

                            try {
                                nHbBidFloor = (int) Double.parseDouble(strHbBidFloor);
                            } catch (Exception e) {
                            }
                        }

                        Object objRate = maps.get(StringDecoder.decode(new byte[]{}, ""));
                        if (objRate != null) {
                            String strRate = objRate.toString();

                            try {
                                nRate = (int) Double.parseDouble(strRate);
                            } catch (Exception e) {
                            }
                        }

                        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adType + StringDecoder.decode(new byte[]{}, "") + nHbBidFloor + StringDecoder.decode(new byte[]{}, "") + nRate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, ""))) {
                        VideoAdAdapter ad = new RewardedVideoAdapter(AppHolder.getContext(), adType);
                        ad.setBidFloor(nHbBidFloor);
                        ad.setRate(nRate);
                        ad.setListener(internalListener);

                        ads.add(ad);
                    }else if(TextUtils.equals(adType,StringDecoder.decode(new byte[]{}, ""))){
                        VideoAdAdapter ad = new MiscRewardedVideoAdapter(AppHolder.getContext(), adType);
                        ad.setBidFloor(nHbBidFloor);
                        ad.setRate(nRate);
                        ad.setListener(internalListener);

                        ads.add(ad);
                    }

                    else {
                        VideoAdAdapter ad = new RewardedVideoAdapter(AppHolder.getContext(), adType);
                        ad.setBidFloor(nHbBidFloor);
                        ad.setRate(nRate);
                        ad.setListener(internalListener);

                        ads.add(ad);
                    }


                }
            } else {
                ads.clear();
                RewardedVideoAdapter ad = new RewardedVideoAdapter(AppHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
                ad.setListener(internalListener);
                ads.add(ad);
            }
        } catch (Exception e) {
            ads.clear();
            RewardedVideoAdapter ad = new RewardedVideoAdapter(AppHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
            ad.setListener(internalListener);
            ads.add(ad);
        }

        if (isNewDay()&&ads!=null&&ads.size()>0){
            for (int i = 0; i <ads.size() ; i++) {
                ads.get(i).onNewDay();
            }
        }
    }

    /**
     * True if any adapter reports isVideoReady; the loop does not break, and the canShow term only
     * keeps the result true once it is set.
     */
    public boolean hasRewardedVideo(final String inPlacementName) {

        boolean canShow = false;

        if (this.ads != null && this.ads.size() > 0) {
            for (int i = 0; i < this.ads.size(); i++) {
                if (this.ads.get(i).isVideoReady()||canShow) {
                    canShow=true;

                }
            }
        }
        // none of the list ready: the show falls back to the MAX rewarded ad, so it counts too
        if (!canShow) {
            canShow=rewarded.RewardedVideoManager.getInstance().hasRewardedVideo(inPlacementName);

        }
        return canShow;

    }


    /**
     * Uses isVideoReady rather than canShowAd, so an adapter skipped by the main loop can still be
     * shown here; if none is ready, the other manager shows instead.
     */
    private void showOrFallback(final String inPlacementName) {
        boolean canShow = false;

        if (this.ads != null && this.ads.size() > 0) {
            for (int i = 0; i < this.ads.size(); i++) {
                VideoAdAdapter ad = this.ads.get(i);
                if (ad.isVideoReady()) {
                    canShow = true;
                    ad.showVideoAd(inPlacementName);
                    break;
                }
            }
        }

        if(!canShow){
            rewarded.RewardedVideoManager.getInstance().showRewardedVideo(inPlacementName);
        }
    }

    /**
     * Only reloads while loadAfterClose is set; a show that cleared it leaves closes without
     * reloads.
     */
    private void loadPendingAds() {
        if (loadAfterClose) {
            if (this.ads != null && this.ads.size() > 0) {
                for (int i = 0; i < this.ads.size(); i++) {
                    this.ads.get(i).loadAd();
                }
            }
        }
    }

    /**
     * With one adapter, it shows when ready and always reloads. With several, it walks them in
     * order and shows the first one whose canShowAd is true. A reload is requested when a skipped
     * adapter is not limited, when the walk reaches the last adapter, or when the shown adapter is
     * last and needs a reload. For example, with A limited and unable, B unlimited and unable, and
     * C able, the reload flag is set at B and C is shown.
     */
    public void showRewardedVideo(final String inPlacementName) {

        if (this.ads != null && this.ads.size()>0) {
            boolean canShow = false;
            boolean shouldReloadLast = false;

            int size = this.ads.size();
            if (size == 1) {
                VideoAdAdapter ad = this.ads.get(0);

                if (ad.isVideoReady()) {
                    canShow = true;
                    ad.showVideoAd(inPlacementName);
                }
                shouldReloadLast = true;
            } else {
                for (int i = 0; i < size; i++) {
                    VideoAdAdapter ad = this.ads.get(i);

                    //前面sdk广告加载成功了
                    if (ad.canShowAd()) {
                        canShow = true;
                        if (ad.needsReloadAfterShow()&&i == size - 1) {
                            shouldReloadLast = true;
                        }
                        ad.showVideoAd(inPlacementName);

                        break;
                    }

                    //前面sdk广告无法展示，未被限制或已到最后一个时需要重新加载
                    if (!ad.isLimited()||i == size - 1) {
                        shouldReloadLast = true;
                    }
                }
            }


            if (!canShow) {
                showOrFallback(inPlacementName);
            }

            // The flag is reset on each call and then set again if needed, so adapters load now
            // and once more when the shown ad closes.
            loadAfterClose=false;
            if (shouldReloadLast) {
                loadAfterClose=true;
                for (int i = 0; i < this.ads.size(); i++) {
                    this.ads.get(i).loadAd();
                }
            }


        } else {
            // An empty list hands the whole show to the other manager, with no reload.
            rewarded.RewardedVideoManager.getInstance().showRewardedVideo(inPlacementName);
        }

    }


}
