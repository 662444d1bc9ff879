/*
 * Owns the one realtime client. createClient builds it from the stored socket URL, attaches login
 * and text-message handlers that publish to the event bus, sends startup events and connects.
 * Calling createClient again recycles the previous client first. init only starts the event
 * reporter. The send and log helpers drop their input while no client exists.
 */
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

public class RealtimeClientHolder {
    private static final String TAG = strings_abroad.TextDecoder.decode(new byte[]{}, "");
    /**
     * Created on the first getInstance call.
     */
    private static RealtimeClientHolder instance;

    public static RealtimeClientHolder getInstance() {
        if (instance == null)
            instance = new RealtimeClientHolder();
        return instance;
    }

    private RealtimeClient client;

    public void init() {
        EventReporter.getInstance().init();
    }

    public RealtimeClient getClient() {
        return client;
    }

    /**
     * Any value of 0 or below means getTimeMillis uses the system clock.
     */
    private long fixedTimeMillis = 0;

    public long getTimeMillis() {
        if (fixedTimeMillis > 0)
            return fixedTimeMillis;
        return System.currentTimeMillis();
    }

    /**
     * Reinitialize client
     */
    public void createClient() {
        // The previous client is recycled and dropped before a new one is built.
        if (client != null) {
            client.recycle();
            client = null;
        }

        // When no socket URL is stored, the empty default is used.
        client = new RealtimeClient(StorageUtils.getByKey(AppHolder.getContext(), Constants.KEY_WSS_URL, ""));
        client.setVerboseLogging(SdkLog.getDebug());

        // Setup callbacks
        client.setLoginListener(new HandshakeListener() {
            @Override
            public void onHandshake(RealtimeClient client, JSONObject serverResponse) {
                Log.v(strings_abroad.TextDecoder.decode(new byte[]{}, ""), strings_abroad.TextDecoder.decode(new byte[]{}, ""));
                // A successful login is recorded with connection tracking, then REALTIME_LOGIN is
                // dispatched with no payload.
                ConnectTracker.getInstance().onLoginSuccess();
                EventBus.getInstance().dispatch(EventType.REALTIME_LOGIN, null);
            }
        });
        client.setMessageListener(new MessageListener() {
            @Override
            public void onMessage(String command) {
                // Each text message is wrapped in a Reply with only payload set and dispatched as
                // REALTIME_TEXT. A dispatch error is printed and not rethrown out of the listener.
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

        client.connect();
    }

    /**
     * Copies the ByteString into a new array and sends it as binary data.
     */
    public void sendBytes(ByteString buf) {
        if (client != null)
            client.send(ByteBuffer.wrap(buf.toByteArray()));
    }

    /**
     * The level argument is ignored; only the message is passed on.
     */
    public void log(int level, String message) {
        if (client != null)
            client.log(message);
    }

    /**
     * Stores nothing: the content goes out through the client's string send.
     */
    public void save(String content) {
        if (client != null)
            client.send(content);
    }
}
