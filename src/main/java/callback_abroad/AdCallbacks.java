/*
 * Every public method maps one ad event to a fixed event name and calls send. send builds a JSON
 * object with event and placement keys and forwards it through GameBridge. The event name goes
 * both into the message and into the data, so the game can read it from the text alone.
 */
package callback_abroad;

import bridge_abroad.GameBridge;

import org.json.JSONException;
import org.json.JSONObject;

/** Tells the game what its ads do: each event goes to the game as a message with the ad's placement. */
public class AdCallbacks {
    private static final AdCallbacks INSTANCE = new AdCallbacks();

    public static AdCallbacks getInstance() {
        return INSTANCE;
    }

    private void send(String event, String placement) {
        JSONObject data = new JSONObject();
        try {
            data.put("event", event);
            // A null placement leaves the placement key out, since put with a null value removes
            // the mapping instead of storing it.
            data.put("placement", placement);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The data is sent even when building it threw, so the game may get a partial object.
        GameBridge.sendMessage(event, data);
    }

    public void onRewardedVideoAdShowed(String placement) {
        send("rewardedVideoAdShowed", placement);
    }

    public void onRewardedVideoAdRewarded(String placement) {
        send("rewardedVideoAdRewarded", placement);
    }

    public void onRewardedVideoAdClicked(String placement) {
        send("rewardedVideoAdClicked", placement);
    }

    public void onRewardedVideoAdClosed(String placement) {
        send("rewardedVideoAdClosed", placement);
    }

    public void onInterstitialAdShowed(String placement) {
        send("interstitialAdShowed", placement);
    }

    public void onInterstitialAdClicked(String placement) {
        send("interstitialAdClicked", placement);
    }

    public void onInterstitialAdClosed(String placement) {
        send("interstitialAdClosed", placement);
    }

    public void onBannerAdShowed(String placement) {
        send("bannerAdShowed", placement);
    }

    public void onBannerAdClicked(String placement) {
        send("bannerAdClicked", placement);
    }

    public void onBannerAdClosed(String placement) {
        send("bannerAdClosed", placement);
    }
}
