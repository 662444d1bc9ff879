/*
 * Routes a game's ad requests to rewarded, interstitial, banner and icon ad managers through one
 * process-wide instance. initAds sets unit ids from remote config, starts the AppLovin SDK, then
 * installs listeners that forward each ad event to AdCallbacks and send JSON messages to the game
 * through GameBridge. Priority and icon configs arrive as JSON strings or parsed maps; once a
 * rewarded priority list or icon list has been applied, later calls of that kind are ignored. A
 * rewarded request with no rewarded ad ready falls back to an interstitial, and a shared flag
 * makes that interstitial's close also report a reward.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import adconfig.UnitConfig;

import remote_abroad.ConfigManager;

import bridge_abroad.GameBridge;

import callback_abroad.AdCallbacks;

import cipher_abroad.StringCipher;

import com.appsflyer.SdkInitializer;
import com.appsflyer.AppLovinInitializer;
import com.appsflyer.Flavor;
import com.appsflyer.SdkLog;
import com.appsflyer.ad.mediation.misc.MediationMiscSdk;
import com.appsflyer.AppHolder;

import response_abroad.ConfigResponse;

import com.google.gson.reflect.TypeToken;

import remote_abroad.RemoteConfig;


import mediation.RewardedVideoManager;

import util_abroad.ShowRuleUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsManager {
	/**
	 * The field initializer runs before INSTANCE is built, so the value the constructor assigns
	 * here is not overwritten afterwards.
	 */
	private static String TAG = "";

	/**
	 * Set only after the rewarded manager receives a non-empty priority list; both priority
	 * handlers check it, so the first successful one wins.
	 */
	private boolean sdkPriorityApplied = false;
	/**
	 * Set only after a non-empty icon priority array is passed on; blocks every later icon config.
	 */
	private boolean iconConfigApplied = false;

	/**
	 * Created eagerly during class initialization, so getInstance never returns null.
	 */
	private static final AdsManager INSTANCE = new AdsManager();

	public static AdsManager getInstance() {
		return INSTANCE;
	}

	private AdsManager() {
		TAG = StringCipher.decode(new byte[] {}, "");
	}

	// Set when a rewarded request falls back to an interstitial ad
	private boolean pendingRewardedFallback = false;

	/**
	 * Builds an inner object holding the event type, plus the ad type unless it is null or empty,
	 * and wraps it with one fixed entry in an outer object sent to the game. Any JSON or bridge
	 * exception is printed and swallowed, so an event failure never interrupts showing an ad.
	 */
	private void sendEvent(String eventType, String ad_type) {
		try {
			JSONObject jsondata = new JSONObject();
			JSONObject ad = new JSONObject();
			ad.put(StringCipher.decode(new byte[] {}, ""), eventType);
			if (!TextUtils.isEmpty(ad_type)) {
				ad.put(StringCipher.decode(new byte[] {}, ""), ad_type);
			}
			jsondata.put(StringCipher.decode(new byte[] {}, ""), StringCipher.decode(new byte[] {}, ""));
			jsondata.put(StringCipher.decode(new byte[] {}, ""), ad);
			GameBridge.sendMessage(StringCipher.decode(new byte[] {}, ""), jsondata);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The rewarded manager is always initialized; the extra mediation SDK starts only when the
	 * build flavor enables it, and it is told whether this is a new day.
	 */
	public void initMediation(Application application, Map<String, String> params) {
		RewardedVideoManager.getInstance().init();
		if (Flavor.isMiscMediationEnabled()) {
			MediationMiscSdk.init(application, params, AppHolder.getIsNewDay());
		}
	}

	/**
	 * Returns early on an empty string or once priorities were applied; malformed JSON is caught
	 * and printed rather than thrown.
	 */
	public void handleSdkPriorityConfig(String configJson) {
		Log.v(TAG, StringCipher.decode(new byte[] {}, ""));
		SdkLog.v(TAG, StringCipher.decode(new byte[] {}, "") + configJson);

		if (TextUtils.isEmpty(configJson)) {
			return;
		}


		if (sdkPriorityApplied) {
			return;
		}

		try {
			JSONObject config = new JSONObject(configJson);
			// The check comes after parsing, so in a flavor without the extra mediation nothing is
			// ever applied and the flag stays false.
			if (!Flavor.isMiscMediationEnabled()) {
				return;
			}
			// Both keys must be present; if either is missing, neither list is applied even when
			// the other is valid.
			if (config.has(StringCipher.decode(new byte[] {}, "")) && config.has(StringCipher.decode(new byte[] {}, ""))) {
				JSONArray mzMiscSdkPriorities = config.optJSONArray(StringCipher.decode(new byte[] {}, ""));
				JSONArray jsonArray = config.optJSONArray(StringCipher.decode(new byte[] {}, ""));
				if (mzMiscSdkPriorities != null && mzMiscSdkPriorities.length() > 0) {
					Log.v(TAG, StringCipher.decode(new byte[] {}, ""));
					RewardedVideoManager.getInstance().setSdkPriority(mzMiscSdkPriorities);
					// Only this branch sets the flag, so a config carrying only the second list
					// leaves later calls free to apply priorities again.
					sdkPriorityApplied = true;
				}
				if (jsonArray != null && jsonArray.length() > 0) {
					Log.v(TAG, StringCipher.decode(new byte[] {}, ""));
					MediationMiscSdk.setSdkPriority(jsonArray);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the JSON variant, each key is looked up on its own, so either list can be applied
	 * without the other.
	 */
	public void handleSdkPriorityMap(Map<String, List<ConfigResponse.ValueEntry>> priorityMap) {
		Log.v(TAG, StringCipher.decode(new byte[] {}, ""));

		if (sdkPriorityApplied) {
			return;
		}

		try {
			if (priorityMap == null || priorityMap.isEmpty()) {
				return;
			}
			if (!Flavor.isMiscMediationEnabled()) {
				return;
			}
			List<ConfigResponse.ValueEntry> mzList = priorityMap.get(StringCipher.decode(new byte[] {}, ""));
			List<ConfigResponse.ValueEntry> otherList = priorityMap.get(StringCipher.decode(new byte[] {}, ""));
			if (mzList != null && mzList.size() > 0) {
				// Gson serializes the ValueEntry list and reads it back as a list of generic maps,
				// the shape setSdkPriority takes, so no hand-written field mapping is needed.
				String mzJsonStr = SdkInitializer.gson().toJson(mzList);
				Log.v(TAG, StringCipher.decode(new byte[] {}, ""));
				SdkLog.v(TAG, StringCipher.decode(new byte[] {}, "") + mzJsonStr);
				List<Map<String, Object>> mzConfigs = SdkInitializer.gson().fromJson(mzJsonStr, new TypeToken<List<Map<String, Object>>>() {
				}.getType());
				RewardedVideoManager.getInstance().setSdkPriority(mzConfigs);
				// As with the JSON variant, only a non-empty first list marks priorities as
				// applied.
				sdkPriorityApplied = true;
			}
			if (otherList != null && otherList.size() > 0) {
				String otherJsonStr = SdkInitializer.gson().toJson(otherList);
				Log.v(TAG, StringCipher.decode(new byte[] {}, ""));
				SdkLog.v(TAG, StringCipher.decode(new byte[] {}, "") + otherJsonStr);
				List<Map<String, Object>> otherConfigs = SdkInitializer.gson().fromJson(otherJsonStr, new TypeToken<List<Map<String, Object>>>() {
				}.getType());
				MediationMiscSdk.setSdkPriority(otherConfigs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies the icon priority array once; an absent key, an empty array, or a disabled flavor
	 * leaves iconConfigApplied false so a later call can still apply it.
	 */
	public void handleIconAdConfig(String configJson) {
		Log.v(TAG, StringCipher.decode(new byte[] {}, ""));
		SdkLog.v(TAG, StringCipher.decode(new byte[] {}, "") + configJson);

		if (TextUtils.isEmpty(configJson)) {
			return;
		}

		if (iconConfigApplied) {
			return;
		}

		try {
			JSONObject config = new JSONObject(configJson);
			if (!Flavor.isMiscMediationEnabled()) {
				return;
			}
			if (config.has(StringCipher.decode(new byte[] {}, ""))) {
				JSONArray iconAdsPriority = config.optJSONArray(StringCipher.decode(new byte[] {}, ""));
				if (iconAdsPriority != null && iconAdsPriority.length() > 0) {
					Log.v(TAG, StringCipher.decode(new byte[] {}, ""));
					MediationMiscSdk.setIconAdConfig(iconAdsPriority);
					// Set only after a non-empty array reaches the mediation SDK.
					iconConfigApplied = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unit ids are assigned before the SDK starts and before the setup methods load ads and attach
	 * listeners; the extra mediation SDK starts last, only in flavors that enable it.
	 */
	public void initAds(Activity activity, ViewGroup container) {
		// The ad unit ids: from the remote config under the ad keys, else the unit the SDK's start was given
		String unit = UnitConfig.getInstance().getUnit();
		BannerAdManager.getInstance().setUnitId(ConfigManager.getInstance().getStringValue(AdKeys.MAX_UNIT_ID_BANNER_KEY, unit));
		InterstitialManager.getInstance().setAdUnitId(ConfigManager.getInstance().getStringValue(AdKeys.MAX_UNIT_ID_INTERSTITIAL_KEY, unit));
		// This is the RewardedVideoManager in the rewarded package, a different class from the
		// imported mediation one used for availability checks and listeners.
		rewarded.RewardedVideoManager.getInstance().setAdUnitId(ConfigManager.getInstance().getStringValue(AdKeys.MAX_UNIT_ID_REWARD_KEY, unit));
		AppLovinInitializer.initializeSdk(activity);
		setupRewardedAds(activity);
		setupInterstitialAds(activity);
		setupBannerAds(activity, container);

		if (Flavor.isMiscMediationEnabled()) {
			MediationMiscSdk.init(activity);
		}
	}

	/**
	 * True when either a rewarded ad or an interstitial is ready, matching the fallback in
	 * showRewardedVideo.
	 */
	public boolean hasRewardedVideo(String placement) {
		return RewardedVideoManager.getInstance().hasRewardedVideo(placement) || hasInterstitialAd(placement);
	}

	/**
	 * The fallback calls InterstitialManager directly, so it skips the show rule and the minimum
	 * interval that showInterstitialAd enforces.
	 */
	public void showRewardedVideo(String placement) {
		sendEvent(StringCipher.decode(new byte[] {}, ""), null);
		if (RewardedVideoManager.getInstance().hasRewardedVideo(placement)) {
			RewardedVideoManager.getInstance().showRewardedVideo(placement);
		} else {
			// Set before showing, so the interstitial listener already sees it when the display
			// and hide events fire.
			pendingRewardedFallback = true;

			InterstitialManager.getInstance().showInterstitialAd(placement);
		}
	}

	public boolean hasInterstitialAd(String placement) {
		return InterstitialManager.getInstance().hasInterstitialAd(placement);
	}

	public void showInterstitialAd(String placement) {
		// Cleared first, so a plain interstitial shown after a fallback does not report a reward
		// on close.
		pendingRewardedFallback = false;
		// The remote show rule can veto the ad before any timing check.
		if (!ShowRuleUtil.isAllowed(RemoteConfig.getInstance().getInterstitialRule())) {
			Log.v(TAG, StringCipher.decode(new byte[] {}, ""));
			return;
		}

		long currentTime = (new Date()).getTime();
		long lastAdTime = InterstitialManager.getInstance().getLastShownTime();

		// The interval is in seconds and is scaled to milliseconds. With an interval of 30, last
		// shown at 100000 ms and now 120000 ms, the gap of 20000 is below 30000, so the ad is
		// skipped.
		if ((currentTime - lastAdTime) < RemoteConfig.getInstance().getInterstitialInterval() * 1000f) {
			Log.v(TAG, StringCipher.decode(new byte[] {}, ""));
			return;
		}

		InterstitialManager.getInstance().showInterstitialAd(placement);
	}

	public void showBannerAd(int position) {
		BannerAdManager.getInstance().showBannerAd(position);
	}

	public void hideBannerAd() {
		BannerAdManager.getInstance().hideBannerAd();
	}

	// ==================== Rewarded Ads ====================

	private void setupRewardedAds(Activity activity) {
		// Loading goes through the rewarded-package manager, while events come from the listener
		// set on the mediation manager below.
		rewarded.RewardedVideoManager.getInstance().load(activity);

		RewardedVideoManager.getInstance().setVideoAdListener(new VideoAdListener() {
			@Override
			public void onRewardedAdShowed(VideoAdAdapter adInfo) {
				sendEvent(StringCipher.decode(new byte[] {}, ""),
						StringCipher.decode(new byte[] {}, ""));
				AdCallbacks.getInstance().onRewardedVideoAdShowed(adInfo.getPlacement());
			}

			@Override
			public void onRewardedAdCompleted(VideoAdAdapter adInfo) {
				sendEvent(StringCipher.decode(new byte[] {}, ""),
						StringCipher.decode(new byte[] {}, ""));

				AdCallbacks.getInstance().onRewardedVideoAdRewarded(adInfo.getPlacement());
			}

			@Override
			public void onRewardedAdClick(VideoAdAdapter adInfo) {
				AdCallbacks.getInstance().onRewardedVideoAdClicked(adInfo.getPlacement());
			}

			@Override
			public void onRewardedAdClosed(VideoAdAdapter adInfo) {
				AdCallbacks.getInstance().onRewardedVideoAdClosed(adInfo.getPlacement());
				// Closing a rewarded ad also counts as an interstitial showing, so the interval
				// check also spaces the next interstitial from it.
				InterstitialManager.getInstance().updateLastShownTime();
			}
		});
	}

	// ==================== Interstitial Ads ====================

	private void setupInterstitialAds(Activity activity) {
		// The listener is attached before start, so events raised while the interstitial manager
		// starts are not missed.
		InterstitialManager.getInstance().setListener(new AdListener() {
			@Override
			public void onAdLoaded(String placement) {
			}

			@Override
			public void onAdDisplayed(String placement) {
				// Only a fallback display sends the extra event; an ordinary interstitial sends
				// none.
				if (pendingRewardedFallback) {
					sendEvent(StringCipher.decode(new byte[] {}, ""),
							StringCipher.decode(new byte[] {}, ""));
				}
				AdCallbacks.getInstance().onInterstitialAdShowed(placement);
			}

			@Override
			public void onAdClicked(String placement) {
				AdCallbacks.getInstance().onInterstitialAdClicked(placement);
			}

			@Override
			public void onAdHidden(String placement) {
				// On a fallback close, the game receives rewarded and rewarded-closed callbacks
				// before the interstitial closed callback.
				if (pendingRewardedFallback) {
					sendEvent(StringCipher.decode(new byte[] {}, ""),
							StringCipher.decode(new byte[] {}, ""));
					AdCallbacks.getInstance().onRewardedVideoAdRewarded(placement);
					AdCallbacks.getInstance().onRewardedVideoAdClosed(placement);
				}
				AdCallbacks.getInstance().onInterstitialAdClosed(placement);
			}

			@Override
			public void onAdLoadFailed(String placement) {
			}

			@Override
			public void onAdRewarded(String placement) {
			}
		}).start(activity);
	}

	// ==================== Banner Ads ====================

	private void setupBannerAds(Activity activity, ViewGroup container) {
		// The listener is set before init, so the banner placed in the container reports its
		// events from the start.
		BannerAdManager.getInstance().setAdListener(new AdListener() {
			@Override
			public void onAdLoaded(String placement) {
			}

			@Override
			public void onAdDisplayed(String placement) {
				AdCallbacks.getInstance().onBannerAdShowed(placement);
			}

			@Override
			public void onAdClicked(String placement) {
				AdCallbacks.getInstance().onBannerAdClicked(placement);
			}

			@Override
			public void onAdHidden(String placement) {
				AdCallbacks.getInstance().onBannerAdClosed(placement);
			}

			@Override
			public void onAdLoadFailed(String placement) {
			}

			@Override
			public void onAdRewarded(String placement) {
			}
		}).init(activity, container);
	}

	// ==================== Icon Ads ====================

	public void adFlyShowIconAd(String adId, int x, int y, int width, int height, boolean isHides) {
		// Every icon method below forwards only when the flavor enables the extra mediation;
		// otherwise it does nothing.
		if (Flavor.isMiscMediationEnabled()) {
			MediationMiscSdk.adFlyShowIconAd(adId, x, y, width, height, isHides);
		}
	}

	public void adFlyHideIconAd(String adId) {
		if (Flavor.isMiscMediationEnabled()) {
			MediationMiscSdk.adFlyHideIconAd(adId);
		}
	}

	public void okSpinLoadIconAd(String adId) {
		if (Flavor.isMiscMediationEnabled()) {
			MediationMiscSdk.okSpinLoadIconAd(adId);
		}
	}

	public boolean okSpinIsIconReady(String adId) {
		if (Flavor.isMiscMediationEnabled()) {
			return MediationMiscSdk.okSpinIsIconReady(adId);
		}
		// With the extra mediation disabled, the icon is always reported as not ready.
		return false;
	}

	public void okSpinShowIconAd(String adId, int x, int y, int width, int height) {
		if (Flavor.isMiscMediationEnabled()) {
			MediationMiscSdk.okSpinShowIconAd(adId, x, y, width, height);
		}
	}

	public void okSpinHideIconAd(String adId) {
		if (Flavor.isMiscMediationEnabled()) {
			MediationMiscSdk.okSpinHideIconAd(adId);
		}
	}

	public boolean okSpinIsInteractiveReady(String adId) {
		if (Flavor.isMiscMediationEnabled()) {
			return MediationMiscSdk.okSpinIsInteractiveReady(adId);
		}
		// Likewise reports not ready when the extra mediation is off, so callers never try to open
		// it.
		return false;
	}

	public void okSpinOpenInteractive(String adId) {
		if (Flavor.isMiscMediationEnabled()) {
			MediationMiscSdk.okSpinOpenInteractive(adId);
		}
	}

	public void flatAdsShowIconAd(String adId, int x, int y, int width, int height) {
		if (Flavor.isMiscMediationEnabled()) {
			MediationMiscSdk.flatAdsShowIconAd(adId, x, y, width, height);
		}
	}

	public void flatAdsHideIconAd(String adId) {
		if (Flavor.isMiscMediationEnabled()) {
			MediationMiscSdk.flatAdsHideIconAd(adId);
		}
	}
}
