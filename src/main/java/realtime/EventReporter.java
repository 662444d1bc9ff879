/*
 * Bridges the realtime client held by RealtimeClientHolder to the app's EventBus. Subscriptions
 * made through sendEvent turn each pushed packet's JSON into a Reply tagged with the event name
 * and publish it as PUSH_MESSAGE and then as PUSH_DATA. send serializes a payload with the shared
 * Gson and passes the JSON reply to the caller's ReplyCallback. The public entry points first
 * check that a client exists; onEvent and init do nothing.
 */
package realtime;

import codec.PacketCodec;
import eventbus.EventBus;
import eventbus.EventListener;
import eventbus.EventType;
import protocol.Reply;

import com.appsflyer.SdkInitializer;

/**
 * 分析上报
 */
public class EventReporter implements EventListener {

    /**
     * Created lazily on first use and shared after that.
     */
    private static EventReporter instance;

    public static EventReporter getInstance() {
        if (instance == null)
            instance = new EventReporter();
        return instance;
    }

    /**
     * The client counts as available only when the holder currently has one. No other readiness is
     * checked.
     */
    private boolean isAvailable() {
        return RealtimeClientHolder.getInstance().getClient() != null;
    }

    /**
     * Returns without subscribing when there is no client.
     */
    private void dispatch(String type, ResponseCallback callback) {
        if (!isAvailable())
            return;
        RealtimeClientHolder.getInstance().getClient().subscribe(type, callback);
    }

    /**
     * Does not check availability itself, so callers must confirm a client exists first, as
     * sendStartupEvents does. Packets that are null or have no JSON are ignored, and exceptions in
     * the callback are printed rather than passed on.
     */
    private void sendEvent(final String eventName) {
        RealtimeClientHolder.getInstance().getClient().subscribe(eventName, new ResponseCallback() {
            @Override
            public void onResponse(PacketCodec.Packet object) {
                try {
                    if (object != null && object.getJson() != null) {
                        String data = object.getJson().toString();
                        Reply td = new Reply();
                        td.payload = data;
                        td.type = eventName;
                        // The same Reply instance goes to both events, PUSH_MESSAGE first.
                        EventBus.getInstance().dispatch(EventType.PUSH_MESSAGE, td);
                        EventBus.getInstance().dispatch(EventType.PUSH_DATA, td);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onEvent(EventType event, Object args) {
    }

    public void init() {
    }

    /**
     * Send startup events
     */
    public void sendStartupEvents() {
        // This one check covers all four subscriptions below.
        if (!isAvailable())
            return;

        // Four subscriptions are registered, each with its own relay callback.
        sendEvent(strings_abroad.TextDecoder.decode(new byte[]{}, ""));
        sendEvent(strings_abroad.TextDecoder.decode(new byte[]{}, ""));
        sendEvent(strings_abroad.TextDecoder.decode(new byte[]{}, ""));
        sendEvent(strings_abroad.TextDecoder.decode(new byte[]{}, ""));
    }

    /**
     * 发送事件
     */
    public boolean send(final String eventName, Object payload, final ReplyCallback callback) {
        // Returns false when there is no client; otherwise it returns the client's own sendRequest
        // result. The callback may be null, and it runs only for a packet that has JSON, with that
        // JSON as text in the Reply payload.
        if (!isAvailable())
            return false;
        return RealtimeClientHolder.getInstance().getClient().sendRequest(eventName, SdkInitializer.gson().toJson(payload), new ResponseCallback() {
            @Override
            public void onResponse(PacketCodec.Packet object) {
                try {
                    if (object != null && object.getJson() != null) {
                        String jsonString = object.getJson().toString();
                        Reply td = new Reply();
                        td.payload = jsonString;
                        td.type = eventName;
                        if (callback != null)
                            callback.onReply(td);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
