package unity;

import bridge.SdkManager;
import callback.BaseEventCallback;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class UnityMessageSender extends BaseEventCallback
{
	private final String gameObjectName = HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[] { }, "");
	@Override
	protected boolean report(String name, String data) {
		if(!SdkManager.getInstance().enabled)
		{
			Log.e(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[] { }, ""), HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[] { }, ""));
			return false;
		}
		else
		{
			UnityPlayer.UnitySendMessage(gameObjectName, name, data);
			return true;
		}
	}

}
