/*
 * Serializes data with toString and passes the text to CallbackDelegate's onEventMessage; a null
 * data throws NullPointerException.
 */
package bridge_abroad;

import bridge.CallbackDelegate;

import org.json.JSONObject;

/** Sends a named message to the game through the game callback's event log (kept for replay if not accepted). */
public class GameBridge {
    public static void sendMessage(String name, JSONObject data) {
        CallbackDelegate.getInstance().onEventMessage(data.toString());
    }
}
