/*
 * Forwards each reported event name and data string to Unity as a message to one fixed game object
 * while the SdkManager singleton is enabled. Otherwise it logs an error and returns false.
 */
package unity;

import bridge.SdkManager;
import callback.BaseEventCallback;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class UnityMessageSender extends BaseEventCallback
{
	private final String gameObjectName = strings_abroad.TextDecoder.decode(new byte[] { }, "");
	@Override
	protected boolean report(String name, String data) {
		if(!SdkManager.getInstance().enabled)
		{
			Log.e(strings_abroad.TextDecoder.decode(new byte[] { }, ""), strings_abroad.TextDecoder.decode(new byte[] { }, ""));
			return false;
		}
		else
		{
			UnityPlayer.UnitySendMessage(gameObjectName, name, data);
			return true;
		}
	}

}
