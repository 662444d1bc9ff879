/*
 * Declares the callbacks an event source uses to tell a listener about app opens, attribution and
 * conversion data, deep links, sent or failed events, ads, identifiers, currency, store products,
 * purchases and subscriptions. Some callbacks return a boolean. BaseEventCallback returns the
 * result of report for these, and LogEventCallback returns true.
 */
package callback;

import com.appsflyer.StoreProduct;
import com.appsflyer.Subscription;
import com.appsflyer.PendingPurchase;

import java.util.List;

public interface EventCallback {
    void onAppOpen(String data);

    void onEventMessage(String data);

    void onAttributionSuccess(String data);

    void onConversionData(String data);

    void onDeepLinkFailed(String data);

    void onDeepLinkFound(String data);

    boolean onUserIdReceived(String data);

    void onEventFailed(String data);

    void onEventSent(String data);

    boolean onSubscriptionProductsLoaded(List<StoreProduct> list);

    boolean onAppIdReceived(String data);

    boolean onCustomerIdReceived(String data);

    boolean onDeviceIdReceived(String data);

    boolean onCurrencyReceived(String data);

    void onFailure(String data);

    boolean onEnabledChanged(boolean enabled);

    void onInterstitialAdClicked(String data);

    void onRewardedVideoAdClosed(String data);

    boolean onPendingPurchases(List<PendingPurchase> list);

    boolean onSubscriptionsLoaded(List<Subscription> list);

    boolean onInAppProductsLoaded(List<StoreProduct> list);

    void onStart();
}
