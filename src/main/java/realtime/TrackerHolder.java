package realtime;

import common.StorageUtils;
import com.appsflyer.AppHolder;

import com.appsflyer.SdkLog;

import android.util.Log;

import java.nio.ByteBuffer;

import org.json.JSONObject;

import eventbus.EventBus;
import eventbus.EventType;
import okio.ByteString;
import protocol.Reply;
import uploader.Constants;
import tracking.ConnectTracker;

public class TrackerHolder {
    private static final String TAG = strings_abroad.TextDecoder.decode(new byte[]{}, "");
    private static TrackerHolder instance;

    public static TrackerHolder getInstance() {
        if (instance == null)
            instance = new TrackerHolder();
        return instance;
    }

    private RealtimeClient tracker;

    public void init() {
        EventReporter.getInstance().init();
    }

    public RealtimeClient getTracker() {
        return tracker;
    }

    private long fixedTimeMillis = 0;

    public long getTimeMillis() {
        if (fixedTimeMillis > 0)
            return fixedTimeMillis;
        return System.currentTimeMillis();
    }

    /**
     * Reinitialize tracker
     */
    public void createTracker() {
        if (tracker != null) {
            tracker.recycle();
            tracker = null;
        }

        tracker = new RealtimeClient(StorageUtils.getByKey(AppHolder.getContext(), Constants.KEY_WSS_URL, ""));
        tracker.setVerboseLogging(SdkLog.getDebug());

        // Setup callbacks
        tracker.setLoginListener(new HandshakeListener() {
            @Override
            public void onHandshake(RealtimeClient tracker, JSONObject serverResponse) {
                Log.v(strings_abroad.TextDecoder.decode(new byte[]{}, ""), strings_abroad.TextDecoder.decode(new byte[]{}, ""));
                ConnectTracker.getInstance().onLoginSuccess();
                EventBus.getInstance().dispatch(EventType.REALTIME_LOGIN, null);
            }
        });
        tracker.setMessageListener(new MessageListener() {
            @Override
            public void onMessage(String command) {
                try {
                    Reply payload = new Reply();
                    payload.payload = command;
                    EventBus.getInstance().dispatch(EventType.REALTIME_TEXT, payload);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Events
        EventReporter.getInstance().sendStartupEvents();

        ConnectTracker.getInstance().onConnectStart();

        tracker.connect();
    }

    public void sendBytes(ByteString buf) {
        if (tracker != null)
            tracker.send(ByteBuffer.wrap(buf.toByteArray()));
    }

    public void log(int level, String message) {
        if (tracker != null)
            tracker.log(message);
    }

    public void save(String content) {
        if (tracker != null)
            tracker.send(content);
    }
}
