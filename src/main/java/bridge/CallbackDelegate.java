/*
 * Routes every EventCallback notification through one shared instance to a replaceable delegate,
 * which starts as a LogEventCallback. Methods returning void only forward and keep nothing.
 * Methods returning boolean also treat a false result as not taken: the value is parked in the
 * Pending holder and cleared again once a later call of the same kind is accepted. sendPending
 * replays parked values through these same methods once SdkManager reports itself initialized, so
 * a value accepted on replay leaves the holder and one rejected again stays for the next replay.
 */
package bridge;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.StoreProduct;
import com.appsflyer.Subscription;
import com.appsflyer.PendingPurchase;

import java.util.List;

import callback.EventCallback;
import callback.LogEventCallback;

import manager.AnalyticsManager;
import util.StringCodec;

public class CallbackDelegate implements EventCallback {
    /**
     * Created eagerly, so getInstance never returns null and every caller, sendPending included,
     * shares this one Pending store.
     */
    private static CallbackDelegate instance = new CallbackDelegate();
    private final String TAG = StringCodec.decode(new byte[]{}, "");
    private final Pending pending = new Pending();

    /**
     * Calls made before setCallback go to this default; a null passed to setCallback would make
     * every later forward throw NullPointerException, since no method checks the delegate.
     */
    private EventCallback delegate = new LogEventCallback();

    public static CallbackDelegate getInstance() {
        return instance;
    }

    private CallbackDelegate() {}

    /**
     * Swapping the delegate leaves Pending untouched, so values rejected by an earlier delegate
     * can still be offered to the new one through sendPending.
     */
    public void setCallback(EventCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onStart() {
        delegate.onStart();
    }

    @Override
    public void onFailure(String error) {
        delegate.onFailure(error);
    }

    @Override
    public boolean onEnabledChanged(boolean consent) {
        // Consent and user id are recorded whatever the delegate returns, and sendPending replays
        // these two from AnalyticsManager rather than from Pending.
        pending.consent = consent;
        return delegate.onEnabledChanged(consent);
    }

    @Override
    public boolean onUserIdReceived(String userId) {
        pending.userId = userId;
        return delegate.onUserIdReceived(userId);
    }

    @Override
    public void onEventMessage(String data) {
        delegate.onEventMessage(data);
    }

    @Override
    public void onRewardedVideoAdClosed(String adId) {
        delegate.onRewardedVideoAdClosed(adId);
    }

    @Override
    public void onAttributionSuccess(String adId) {
        delegate.onAttributionSuccess(adId);
    }

    @Override
    public void onConversionData(String adId) {
        delegate.onConversionData(adId);
    }

    @Override
    public void onInterstitialAdClicked(String adId) {
        delegate.onInterstitialAdClicked(adId);
    }

    @Override
    public void onEventSent(String adId) {
        delegate.onEventSent(adId);
    }

    @Override
    public void onEventFailed(String adId) {
        delegate.onEventFailed(adId);
    }

    @Override
    public void onDeepLinkFailed(String adId) {
        delegate.onDeepLinkFailed(adId);
    }

    @Override
    public void onDeepLinkFound(String adId) {
        delegate.onDeepLinkFound(adId);
    }

    @Override
    public void onAppOpen(String adId) {
        delegate.onAppOpen(adId);
    }

    @Override
    public boolean onInAppProductsLoaded(List<StoreProduct> products) {
        // Only the newest rejected list is kept, because each rejection overwrites the field:
        // rejecting list A and then list B leaves only B to replay, and accepting any later list
        // clears it. A rejected null stores null, which reads as nothing pending, so it is never
        // replayed.
        if(!delegate.onInAppProductsLoaded(products)) {
            pending.inAppProducts = products;
            return false;
        }
        pending.inAppProducts = null;
        return true;
    }

    @Override
    public boolean onPendingPurchases(List<PendingPurchase> purchases) {
        if (!delegate.onPendingPurchases(purchases)) {
            pending.pendingPurchases = purchases;
            return false;
        }
        pending.pendingPurchases = null;
        return true;
    }

    @Override
    public boolean onSubscriptionProductsLoaded(List<StoreProduct> products) {
        if (!delegate.onSubscriptionProductsLoaded(products)) {
            pending.subscriptionProducts = products;
            return false;
        }
        pending.subscriptionProducts = null;
        return true;
    }

    @Override
    public boolean onSubscriptionsLoaded(List<Subscription> subscriptions) {
        if (!delegate.onSubscriptionsLoaded(subscriptions)) {
            pending.subscriptions = subscriptions;
            return false;
        }
        pending.subscriptions = null;
        return true;
    }

    @Override
    public boolean onCurrencyReceived(String currency) {
        if (!delegate.onCurrencyReceived(currency)) {
            pending.currency = currency;
            return false;
        }
        pending.currency = null;
        return true;
    }

    @Override
    public boolean onCustomerIdReceived(String customerId) {
        if (!delegate.onCustomerIdReceived(customerId)) {
            pending.customerId = customerId;
            return false;
        }
        pending.customerId = null;
        return true;
    }

    @Override
    public boolean onAppIdReceived(String appId) {
        if (!delegate.onAppIdReceived(appId)) {
            pending.appId = appId;
            return false;
        }
        pending.appId = null;
        return true;
    }

    @Override
    public boolean onDeviceIdReceived(String deviceId) {
        if (!delegate.onDeviceIdReceived(deviceId)) {
            pending.deviceId = deviceId;
            return false;
        }
        pending.deviceId = null;
        return true;
    }

    // Replays the values the delegate did not accept earlier, once the SDK is initialized
    public void sendPending() {
        // The flag is set by SdkManager.init right after it installs the delegate, so replay only
        // reaches the caller's callback after init; before that the current delegate receives
        // onFailure instead.
        if(SdkManager.getInstance().initialized) {
            Log.v(TAG, StringCodec.decode(new byte[]{}, ""));
            AnalyticsManager.getInstance().flushEvents();
            getInstance().onStart();
            // Consent is re-sent with the value AnalyticsManager.isActive returns now, not the one
            // stored in pending.consent.
            getInstance().onEnabledChanged(AnalyticsManager.getInstance().isActive());

            // TextUtils.isEmpty treats null and an empty id alike, so neither is replayed.
            if(!TextUtils.isEmpty(AnalyticsManager.getInstance().getUserId())) {
                getInstance().onUserIdReceived(AnalyticsManager.getInstance().getUserId());
            }
            // Each replay goes back through the public method on the same instance, so an accepted
            // value clears its field and a rejected one is written back unchanged for the next
            // sendPending call.
            if(pending.inAppProducts != null) {
                getInstance().onInAppProductsLoaded(pending.inAppProducts);
            }
            if(pending.pendingPurchases != null) {
                Log.v(TAG, StringCodec.decode(new byte[]{}, ""));
                getInstance().onPendingPurchases(pending.pendingPurchases);
            }
            if(pending.subscriptionProducts != null) {
                getInstance().onSubscriptionProductsLoaded(pending.subscriptionProducts);
            }
            if(pending.subscriptions != null) {
                getInstance().onSubscriptionsLoaded(pending.subscriptions);
            }
            if(pending.currency != null) {
                getInstance().onCurrencyReceived(pending.currency);
            }
            if(pending.appId != null) {
                getInstance().onAppIdReceived(pending.appId);
            }
            if(pending.deviceId != null) {
                getInstance().onDeviceIdReceived(pending.deviceId);
            }
            if(pending.customerId != null) {
                getInstance().onCustomerIdReceived(pending.customerId);
            }
        }
        else {
            // Pending values are left as they are on this branch, so a call made after init can
            // still replay them.
            getInstance().onFailure(StringCodec.decode(new byte[]{}, ""));
        }
    }

    // Values kept until the delegate accepts them
    public static class Pending {
        boolean consent;
        String userId;
        /**
         * A null field means nothing is waiting for that kind, which is why sendPending skips null
         * fields.
         */
        List<StoreProduct> inAppProducts = null;
        List<PendingPurchase> pendingPurchases = null;
        List<StoreProduct> subscriptionProducts = null;
        List<Subscription> subscriptions = null;
        String currency = null;
        String appId = null;
        String deviceId = null;
        String customerId = null;
    }
}
