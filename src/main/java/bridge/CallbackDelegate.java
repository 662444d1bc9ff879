package bridge;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.iHlhmFx_abroad_2;
import com.appsflyer.belneTix_2;
import com.appsflyer.xERM6Sc_abroad_2;

import java.util.List;

import session.SessionManager;
import util.StringCodec;

public class CallbackDelegate implements SdkCallback {
    private static CallbackDelegate instance = new CallbackDelegate();
    private final String TAG = StringCodec.decode(new byte[]{}, "");
    private final Pending pending = new Pending();

    private SdkCallback delegate = new DefaultSdkCallback();

    public static CallbackDelegate getInstance() {
        return instance;
    }

    private CallbackDelegate() {}

    public void setCallback(SdkCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void initSdk() {
        delegate.initSdk();
    }

    @Override
    public void logError(String error) {
        delegate.logError(error);
    }

    @Override
    public boolean setConsent(boolean consent) {
        pending.consent = consent;
        return delegate.setConsent(consent);
    }

    @Override
    public boolean setUserId(String userId) {
        pending.userId = userId;
        return delegate.setUserId(userId);
    }

    @Override
    public void logEvent(String data) {
        delegate.logEvent(data);
    }

    @Override
    public void onRewardedVideoAdClosed(String adId) {
        delegate.onRewardedVideoAdClosed(adId);
    }

    @Override
    public void onAdLoaded(String adId) {
        delegate.onAdLoaded(adId);
    }

    @Override
    public void onAdFailed(String adId) {
        delegate.onAdFailed(adId);
    }

    @Override
    public void onInterstitialAdClicked(String adId) {
        delegate.onInterstitialAdClicked(adId);
    }

    @Override
    public void onAdOpened(String adId) {
        delegate.onAdOpened(adId);
    }

    @Override
    public void onAdShown(String adId) {
        delegate.onAdShown(adId);
    }

    @Override
    public void onAdStarted(String adId) {
        delegate.onAdStarted(adId);
    }

    @Override
    public void onAdRewarded(String adId) {
        delegate.onAdRewarded(adId);
    }

    @Override
    public void onAdCompleted(String adId) {
        delegate.onAdCompleted(adId);
    }

    @Override
    public boolean setCharsets(List<iHlhmFx_abroad_2> purchases) {
        if(!delegate.setCharsets(purchases)) {
            pending.charsets = purchases;
            return false;
        }
        return true;
    }

    @Override
    public boolean setProducts(List<xERM6Sc_abroad_2> products) {
        if (!delegate.setProducts(products)) {
            pending.products = products;
            return false;
        }
        return true;
    }

    @Override
    public boolean setPurchases(List<iHlhmFx_abroad_2> purchases) {
        if (!delegate.setPurchases(purchases)) {
            pending.purchases = purchases;
            return false;
        }
        return true;
    }

    @Override
    public boolean setSubscriptions(List<belneTix_2> subscriptions) {
        if (!delegate.setSubscriptions(subscriptions)) {
            pending.subscriptions = subscriptions;
            return false;
        }
        return true;
    }

    @Override
    public boolean setCurrency(String currency) {
        if (!delegate.setCurrency(currency)) {
            pending.currency = currency;
            return false;
        }
        return true;
    }

    @Override
    public boolean setCustomerId(String customerId) {
        return delegate.setCustomerId(customerId);
    }

    @Override
    public boolean setAppId(String appId) {
        if (!delegate.setAppId(appId)) {
            pending.appId = appId;
            return false;
        }
        return true;
    }

    @Override
    public boolean setDeviceId(String deviceId) {
        if (!delegate.setDeviceId(deviceId)) {
            pending.deviceId = deviceId;
            return false;
        }
        return true;
    }

    // Replays the values the delegate did not accept earlier, once the SDK is initialized
    public void sendPending() {
        if(SdkManager.getInstance().initialized) {
            Log.v(TAG, StringCodec.decode(new byte[]{}, ""));
            SessionManager.getInstance().onSdkInitialized();
            getInstance().initSdk();
            getInstance().setConsent(SessionManager.getInstance().getUserConsent());

            if(!TextUtils.isEmpty(SessionManager.getInstance().getUserId())) {
                getInstance().setUserId(SessionManager.getInstance().getUserId());
            }
            if(pending.charsets != null) {
                getInstance().setCharsets(pending.charsets);
            }
            if(pending.products != null) {
                Log.v(TAG, StringCodec.decode(new byte[]{}, ""));
                getInstance().setProducts(pending.products);
            }
            if(pending.purchases != null) {
                getInstance().setPurchases(pending.purchases);
            }
            if(pending.subscriptions != null) {
                getInstance().setSubscriptions(pending.subscriptions);
            }
            if(pending.currency != null) {
                getInstance().setCurrency(pending.currency);
            }
            if(pending.appId != null) {
                getInstance().setAppId(pending.appId);
            }
            if(pending.deviceId != null) {
                getInstance().setDeviceId(pending.deviceId);
            }
        }
        else {
            getInstance().logError(StringCodec.decode(new byte[]{}, ""));
        }
    }

    // Values kept until the delegate accepts them
    public static class Pending {
        boolean consent;
        String userId;
        List<iHlhmFx_abroad_2> charsets = null;
        List<xERM6Sc_abroad_2> products = null;
        List<iHlhmFx_abroad_2> purchases = null;
        List<belneTix_2> subscriptions = null;
        String currency = null;
        String appId = null;
        String deviceId = null;
    }
}
