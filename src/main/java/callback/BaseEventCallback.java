/*
 * Forwards each callback of the event interface to one abstract report method as a name and a
 * string payload, so a subclass only decides how to deliver those pairs. The event name comes from
 * strings.StringDecoder.decode. String arguments are passed along as they arrive, and booleans are
 * turned into text by string concatenation. Product, purchase and subscription lists are
 * serialized to JSON with the Gson instance from SdkInitializer. Boolean callbacks hand back
 * whatever report returns, while void callbacks discard it.
 */
package callback;

import com.appsflyer.SdkInitializer;
import com.appsflyer.StoreProduct;
import com.appsflyer.Subscription;
import com.appsflyer.PendingPurchase;

import java.util.List;

public abstract class BaseEventCallback implements EventCallback {
    /** Reports an event name together with its payload. */
    protected abstract boolean report(String name, String data);

    @Override
    public void onStart() {
        report(strings.StringDecoder.decode(new byte[]{}, ""), strings.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onFailure(String data) {
        // Concatenating with an empty literal turns a null argument into the text "null" instead
        // of passing null on to report.
        report(strings.StringDecoder.decode(new byte[]{}, ""), "" + data);
    }

    @Override
    public boolean onEnabledChanged(boolean enabled) {
        // The flag becomes the text "true" or "false", so onEnabledChanged(false) reports the
        // payload "false".
        return report(strings.StringDecoder.decode(new byte[]{}, ""), "" + enabled);
    }

    @Override
    public boolean onUserIdReceived(String data) {
        // Unlike onFailure, the string is passed through unchanged here, so a null argument
        // reaches report as null.
        return report(strings.StringDecoder.decode(new byte[]{}, ""), data);
    }

    @Override
    public void onEventMessage(String data) {
        report(strings.StringDecoder.decode(new byte[]{}, ""), data);
    }

    @Override
    public void onAttributionSuccess(String data) {
        report(strings.StringDecoder.decode(new byte[]{}, ""), data);
    }

    @Override
    public void onConversionData(String data) {
        report(strings.StringDecoder.decode(new byte[]{}, ""), data);
    }

    @Override
    public void onRewardedVideoAdClosed(String data) {
        report(strings.StringDecoder.decode(new byte[]{}, ""), data);
    }

    @Override
    public void onEventSent(String data) {
        report(strings.StringDecoder.decode(new byte[]{}, ""), data);
    }

    @Override
    public void onInterstitialAdClicked(String data) {
        report(strings.StringDecoder.decode(new byte[]{}, ""), data);
    }

    @Override
    public void onEventFailed(String data) {
        report(strings.StringDecoder.decode(new byte[]{}, ""), data);
    }

    @Override
    public void onDeepLinkFailed(String data) {
        // The data argument is not forwarded; the payload is the empty literal, as in
        // onDeepLinkFound and onAppOpen below.
        report(strings.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void onDeepLinkFound(String data) {
        report(strings.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void onAppOpen(String data) {
        report(strings.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public boolean onInAppProductsLoaded(List<StoreProduct> list) {
        // The list is serialized to a JSON array string before reporting, because report takes its
        // payload as text.
        return report(strings.StringDecoder.decode(new byte[]{}, ""), SdkInitializer.gson().toJson(list));
    }

    @Override
    public boolean onPendingPurchases(List<PendingPurchase> list) {
        return report(strings.StringDecoder.decode(new byte[]{}, ""), SdkInitializer.gson().toJson(list));
    }

    @Override
    public boolean onSubscriptionProductsLoaded(List<StoreProduct> list) {
        return report(strings.StringDecoder.decode(new byte[]{}, ""), SdkInitializer.gson().toJson(list));
    }

    @Override
    public boolean onSubscriptionsLoaded(List<Subscription> list) {
        return report(strings.StringDecoder.decode(new byte[]{}, ""), SdkInitializer.gson().toJson(list));
    }

    @Override
    public boolean onCurrencyReceived(String data) {
        return report(strings.StringDecoder.decode(new byte[]{}, ""), data);
    }

    @Override
    public boolean onCustomerIdReceived(String data) {
        return report(strings.StringDecoder.decode(new byte[]{}, ""), data);
    }

    @Override
    public boolean onAppIdReceived(String data) {
        return report(strings.StringDecoder.decode(new byte[]{}, ""), data);
    }

    @Override
    public boolean onDeviceIdReceived(String data) {
        return report(strings.StringDecoder.decode(new byte[]{}, ""), data);
    }
}
