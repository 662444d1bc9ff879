package callback;

import com.appsflyer.iHlhmFx_abroad_2;
import com.appsflyer.belneTix_2;
import com.appsflyer.xERM6Sc_abroad_2;

import java.util.List;

public interface EventCallback {
    void onAppOpen(String data);

    void onAttributionFailure(String data);

    void onAttributionSuccess(String data);

    void onConversionData(String data);

    void onDeepLinkFailed(String data);

    void onDeepLinkFound(String data);

    boolean onDataReceived(String data);

    void onEventFailed(String data);

    void onEventSent(String data);

    boolean onEventsBatch(List<iHlhmFx_abroad_2> list);

    boolean onRequestFailed(String data);

    boolean onRequestSent(String data);

    boolean onTokenFailed(String data);

    boolean onTokenReceived(String data);

    void onFailure(String data);

    boolean onEnabledChanged(boolean enabled);

    void onInterstitialAdClicked(String data);

    void onRewardedVideoAdClosed(String data);

    boolean onPurchasesVerified(List<xERM6Sc_abroad_2> list);

    boolean onResultsLoaded(List<belneTix_2> list);

    boolean onSessionsLoaded(List<iHlhmFx_abroad_2> list);

    void onStart();
}
