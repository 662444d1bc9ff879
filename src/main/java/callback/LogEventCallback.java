/*
 * Writes each callback to the Android log at error level under one shared tag, with messages built
 * from strings.StringDecoder.decode. Some string and boolean callbacks append their argument to
 * the message. The list, currency, app id, device id and customer id callbacks log only a fixed
 * message, and every boolean callback returns true without looking at its input.
 */
package callback;

import android.util.Log;

import com.appsflyer.StoreProduct;
import com.appsflyer.Subscription;
import com.appsflyer.PendingPurchase;

import java.util.List;

public class LogEventCallback implements EventCallback {
    /**
     * This is static and is computed once when the class is initialized, so every log call in this
     * class uses the same tag.
     */
    private static String TAG = strings.StringDecoder.decode(new byte[]{}, "");

    @Override
    public void onStart() {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onFailure(String data) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean onEnabledChanged(boolean enabled) {
        // The boolean is appended as "true" or "false", so a change to false ends the message with
        // "false".
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + enabled);
        // The result depends neither on the input nor on the logging call.
        return true;
    }

    @Override
    public boolean onUserIdReceived(String data) {
        // String concatenation appends "null" when data is null rather than throwing.
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + data);
        return true;
    }

    @Override
    public void onEventMessage(String data) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + data);
    }

    @Override
    public void onRewardedVideoAdClosed(String data) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + data);
    }

    @Override
    public void onAttributionSuccess(String data) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + data);
    }

    @Override
    public void onConversionData(String data) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + data);
    }

    @Override
    public void onInterstitialAdClicked(String data) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + data);
    }

    @Override
    public void onEventSent(String data) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + data);
    }

    @Override
    public void onEventFailed(String data) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + data);
    }

    @Override
    public void onDeepLinkFailed(String data) {
        // The data argument is left out of the message, as in onDeepLinkFound, onAppOpen and
        // onFailure.
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onDeepLinkFound(String data) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onAppOpen(String data) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean onInAppProductsLoaded(List<StoreProduct> list) {
        // Only a fixed message is logged; the list's contents and size are not written, and the
        // callback still returns true.
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onPendingPurchases(List<PendingPurchase> list) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onSubscriptionProductsLoaded(List<StoreProduct> list) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onSubscriptionsLoaded(List<Subscription> list) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onCurrencyReceived(String data) {
        // The received value is not included in the message, and the same holds for the device,
        // customer and app id callbacks below.
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onDeviceIdReceived(String data) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onCustomerIdReceived(String data) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onAppIdReceived(String data) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }
}
