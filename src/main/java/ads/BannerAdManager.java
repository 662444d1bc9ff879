/*
 * Keeps one banner through BannerAd, a singleton that forwards load, display, hide and click
 * events to an optional AdListener. It attaches the banner view at the bottom of a given container
 * or of the activity. Callers must call setUnitId before init, because init loads at once and an
 * empty id only logs and stops. showBannerAd attaches the view and starts auto refresh; after a
 * load failure it rebuilds the banner through reloadAd instead. The banner sits in a static field,
 * while the activity, container and size live on the single instance.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import cipher_abroad.StringCipher;


public class BannerAdManager {
    private static String TAG = StringCipher.decrypt(new byte[]{}, "");
    /**
     * This field is static, so it outlives any activity given to init. It is null until loadAd
     * builds it, and null again after reloadAd drops it.
     */
    private static BannerAd adView;
    private final static BannerAdManager INSTANCE = new BannerAdManager();
    private Activity activity = null;
    private ViewGroup container = null;
    private AdListener listener = null;

    private String unitId = "";
    /**
     * The banner size in pixels, computed in init; both stay 0 until then.
     */
    private int width,height;
    /**
     * Set by the load-failure callback and cleared by loadAd once the unit-id checks pass.
     * showBannerAd reads it to choose between reloading and attaching the view.
     */
    private boolean loadFailed = false;

    private BannerAdManager() {

    }

    public static BannerAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        // Loading starts before the size is computed; the size is only read later, when
        // showBannerAd adds the view.
        loadAd();

        //计算横幅宽高
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        // The height keeps a 6.4:1 ratio to the full screen width, truncated: a 1080 px wide
        // screen gives (int)(1080/6.4f) = 168 px.
        height = (int) (width / 6.4f);
    }

    private void loadAd() {
        if (TextUtils.isEmpty(unitId)) {
            Log.e(TAG, StringCipher.decrypt(new byte[]{}, ""));
            return;
        }

        // A unit id equal to this second value is rejected just like an empty one: it is logged
        // and nothing loads.
        if(TextUtils.equals(unitId, StringCipher.decrypt(new byte[]{}, ""))) {
            Log.e(TAG, StringCipher.decrypt(new byte[]{}, ""));
            return;
        }

        // The flag is cleared before the early return below, so calling loadAd while a banner
        // exists resets the flag without loading again.
        loadFailed = false;

        if (null != adView) { // 已经初始化，不在进行初始化操作
            return;
        }

        adView = new BannerAd(unitId, activity);
        // The listener is attached before the first load starts. Each forwarded event passes an
        // empty string and is skipped while no AdListener is set.
        adView.setListener(new MaxAdViewAdListener() {

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (null != listener) {
                    listener.onAdLoaded("");
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (null != listener) {
                    listener.onAdDisplayed("");
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (null != listener) {
                    listener.onAdHidden("");
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (null != listener) {
                    listener.onAdClicked("");
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // The flag is set before the listener is told, so a listener that calls
                // showBannerAd from here triggers a reload.
                loadFailed = true;
                Log.e(StringCipher.decrypt(new byte[]{}, ""), StringCipher.decrypt(new byte[]{}, "") + error.getAdLoadFailureInfo());

                if (null != listener) {
                    listener.onAdLoadFailed("");
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });

        // Load the first ad
        adView.loadAd();
    }

    /**
     * Only checks that init has supplied an activity; it says nothing about the banner itself.
     */
    private boolean isAvailable() {
        return null != activity;
    }

    public void showBannerAd(int bannerMode) {
        if (loadFailed) { // 失败了，重新加载
            reloadAd();
            return;
        }

        if (null == adView || !isAvailable()) {
            return;
        }

        // Returning when the view already has a parent stops repeated calls from adding it twice,
        // which addView would reject.
        if (adView.getView().getParent() != null) {
            return;
        }

        if (null != container) {
            //向已有容器中添加广告视图
            if (container instanceof FrameLayout) {
                // FrameLayout pins the banner to the bottom through gravity; RelativeLayout needs
                // the ALIGN_PARENT_BOTTOM rule instead.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM);
                container.addView(adView.getView(), params);
            } else if (container instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                container.addView(adView.getView(), params);
            } else {
                // Any other container type is not used as the parent. The banner goes into the
                // activity's content view, bottom-centred, as in the no-container case.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                params.bottomMargin = 0;
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                activity.addContentView(adView.getView(), params);
            }
        } else {
            //没有容器时直接添加到 Activity 底部
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.bottomMargin = 0;
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            activity.addContentView(adView.getView(), params);
        }

        // Auto refresh starts only after the view is attached; every early return above skips it.
        adView.startAutoRefresh();
    }

    /**
     * 加载失败时使用
     */
    public void reloadAd() {
        // Recycles and drops the old banner so that loadAd, which returns early while one exists,
        // builds a fresh one. With no activity from init, nothing loads.
        if(null != adView) {
            adView.recycle();
            adView = null;
        }

        if (isAvailable()) {
            loadAd();
        }
    }

    public void hideBannerAd() {
        if (null != adView) {
            // Unlike reloadAd, this keeps the reference, so adView stays non-null after hiding.
            adView.recycle();
        }
    }

    /**
     * 设置回调
     */
    public BannerAdManager setAdListener(AdListener listener) {
        // The callbacks read this field each time an event arrives, so the listener may be set or
        // replaced after init.
        this.listener = listener;
        return this;
    }

    /**
     * 广告ID
     */
    public BannerAdManager setUnitId(String unitId) {
        // loadAd reads the unit id during init. A later change only takes effect through reloadAd,
        // which clears the existing banner.
        this.unitId = unitId;
        return this;
    }
}
