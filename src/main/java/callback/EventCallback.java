package callback;

import com.appsflyer.StoreProduct;
import com.appsflyer.Subscription;
import com.appsflyer.PendingPurchase;

import java.util.List;

public interface EventCallback {
    void onAppOpen(String data);

    void onAttributionFailure(String data);

    void onAttributionSuccess(String data);

    void onConversionData(String data);

    void onDeepLinkFailed(String data);

    void onDeepLinkFound(String data);

    boolean onUserIdReceived(String data);

    void onEventFailed(String data);

    void onEventSent(String data);

    boolean onSubscriptionProductsLoaded(List<StoreProduct> list);

    boolean onRequestFailed(String data);

    boolean onRequestSent(String data);

    boolean onTokenFailed(String data);

    boolean onTokenReceived(String data);

    void onFailure(String data);

    boolean onEnabledChanged(boolean enabled);

    void onInterstitialAdClicked(String data);

    void onRewardedVideoAdClosed(String data);

    boolean onPendingPurchases(List<PendingPurchase> list);

    boolean onSubscriptionsLoaded(List<Subscription> list);

    boolean onInAppProductsLoaded(List<StoreProduct> list);

    void onStart();
}
