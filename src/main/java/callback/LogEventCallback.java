package callback;

import android.util.Log;

import com.appsflyer.iHlhmFx_abroad_2;
import com.appsflyer.belneTix_2;
import com.appsflyer.xERM6Sc_abroad_2;

import java.util.List;

public class LogEventCallback implements EventCallback {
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
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + enabled);
        return true;
    }

    @Override
    public boolean onDataReceived(String data) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + data);
        return true;
    }

    @Override
    public void onAttributionFailure(String data) {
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
    public boolean onSessionsLoaded(List<iHlhmFx_abroad_2> list) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onPurchasesVerified(List<xERM6Sc_abroad_2> list) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onEventsBatch(List<iHlhmFx_abroad_2> list) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onResultsLoaded(List<belneTix_2> list) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onTokenReceived(String data) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onTokenFailed(String data) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onRequestSent(String data) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onRequestFailed(String data) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }
}
