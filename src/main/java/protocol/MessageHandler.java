/*
 * Drives one realtime session over a socket. When the socket opens, it marks the session CONNECTED
 * and sends a hello and then an auth request built from TokenStore's user id and token. Each
 * incoming frame is parsed as an ObjectEnvelope, and a chain of independent type checks updates
 * ConfigStore, the launcher, the session state and PurchaseStore. Every parsed frame also goes to
 * the EventBus as a RESPONSE. A close or a failure both return the session to DISCONNECTED.
 */
package protocol;

import abroadlauncher.AbroadLauncher;

import com.appsflyer.SdkInitializer;
import com.google.gson.Gson;

import connection.SessionManager;
import connection.SocketClient;

import channel.TokenStore;

import eventbus.EventBus;
import eventbus.EventType;

import java.nio.charset.StandardCharsets;

import model.ConfigModel;
import model.PurchaseModel;

import okio.ByteString;

import request.AuthRequest;
import request.HelloRequest;

import response.ServerResponse;

import store.ConfigStore;
import store.PurchaseStore;

/**
 * The realtime session's protocol: greet and log in when the socket opens; from the server, take the login reply,
 * hand the launch answer to the launcher, keep the billing config and the purchase list
 * (PURCHASES_SYNCED), and hand every message to the bus as a RESPONSE.
 */
public class MessageHandler {
    /**
     * Created lazily by the first getInstance call and shared after that.
     */
    private static MessageHandler instance;

    public static MessageHandler getInstance() {
        if (instance == null) {
            instance = new MessageHandler();
        }
        return instance;
    }

    public void init() {
    }

    /**
     * The state becomes CONNECTED before anything is sent; LOGGED_IN is set only later, when an
     * S2C_REG_LOGIN message arrives in handleMessage. The hello request is queued ahead of the
     * auth request.
     */
    public void handleOpen() {
        SessionManager.getInstance().setState(SessionManager.State.CONNECTED);
        SocketClient.getInstance().sendRequest(new HelloRequest());
        AuthRequest auth = new AuthRequest();
        auth.userId = TokenStore.getInstance().getUserId();
        auth.token = TokenStore.getInstance().getToken();
        SocketClient.getInstance().sendRequest(auth);
    }

    /**
     * A frame that fails to decode or parse has its stack trace printed and is dropped. So is a
     * frame that parses to null, as Gson does for empty text; neither one dispatches anything.
     */
    public void handleMessage(ByteString bytes) {
        ObjectEnvelope message;
        try {
            message = gson().fromJson(bytes.string(StandardCharsets.UTF_8), ObjectEnvelope.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        if (message == null) {
            return;
        }
        // Each check stands alone: a message may be of several kinds while the type names are hidden.
        if (message.payload != null && MessageTypes.S2C_GET_P_MAX_CONFIG.equals(message.type)) {
            // The payload is parsed a second time into the typed holder. It is stored only when it
            // carries a billing section, so a reply without one leaves the earlier config in
            // ConfigStore.
            ConfigModel.Holder config = gson().fromJson(message.payload, ConfigModel.Holder.class);
            if (config != null && config.billing != null) {
                ConfigStore.getInstance().setConfig(config);
            }
        }
        if (MessageTypes.S2C_INFO.equals(message.type)) {
            // The payload is passed as it is, even when it is null.
            AbroadLauncher.getInstance().onLaunchAnswer(message.payload);
        }
        if (MessageTypes.S2C_REG_LOGIN.equals(message.type)) {
            SessionManager.getInstance().setState(SessionManager.State.LOGGED_IN);
        }
        // This runs after the config, launch and login steps but before the purchase list is
        // stored. A RESPONSE listener handling an S2C_GET_ORDER message therefore still sees the
        // previous PurchaseStore contents; PURCHASES_SYNCED fires after the update.
        EventBus.getInstance().dispatch(EventType.RESPONSE, new ServerResponse(message.type, message.payload));
        if (message.payload != null && MessageTypes.S2C_GET_ORDER.equals(message.type)) {
            PurchaseModel purchases = gson().fromJson(message.payload, PurchaseModel.class);
            if (purchases != null && purchases.purchases != null) {
                // The whole model is replaced, not merged. The sync event has null arguments and
                // is sent only once the store holds the new list.
                PurchaseStore.getInstance().purchaseInfo = purchases;
                EventBus.getInstance().dispatch(EventType.PURCHASES_SYNCED, null);
            }
        }
    }

    /**
     * Every parse in this class uses the shared Gson instance from SdkInitializer.
     */
    private static Gson gson() {
        return SdkInitializer.gson();
    }

    /**
     * The close code and reason are not used; a clean close and a failure both end in the same
     * DISCONNECTED state.
     */
    public void handleClosed(int code, String reason) {
        SessionManager.getInstance().setState(SessionManager.State.DISCONNECTED);
    }

    public void handleFailure(String error) {
        SessionManager.getInstance().setState(SessionManager.State.DISCONNECTED);
    }
}
