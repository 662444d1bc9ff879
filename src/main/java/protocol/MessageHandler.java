package protocol;

import com.appsflyer.CLXrint_abroad_2;

import connection.SessionManager;
import connection.SocketClient;

import dortavik.TokenStore;

import ixratra.EventBus;
import ixratra.EventType;

import java.nio.charset.StandardCharsets;

import okio.ByteString;

import request.AuthRequest;
import request.HelloRequest;

/**
 * The realtime session's protocol: greet and log in when the socket opens, take the login reply, answer echoes,
 * and hand every message the server sends to the bus as a RESPONSE.
 */
public class MessageHandler {
    private static MessageHandler instance;

    public static MessageHandler getInstance() {
        if (instance == null) {
            instance = new MessageHandler();
        }
        return instance;
    }

    public void init() {
    }

    public void handleOpen() {
        SessionManager.getInstance().setState(SessionManager.State.CONNECTED);
        SocketClient.getInstance().sendRequest(new HelloRequest());
        AuthRequest auth = new AuthRequest();
        auth.userId = TokenStore.getInstance().getUserId();
        auth.token = TokenStore.getInstance().getToken();
        SocketClient.getInstance().sendRequest(auth);
    }

    public void handleMessage(ByteString bytes) {
        ObjectEnvelope message;
        try {
            message = CLXrint_abroad_2.xERM6Sc_abroad()
                    .fromJson(bytes.string(StandardCharsets.UTF_8), ObjectEnvelope.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        if (message == null) {
            return;
        }
        if (MessageTypes.S2C_REG_LOGIN.equals(message.type)) {
            SessionManager.getInstance().setState(SessionManager.State.LOGGED_IN);
        } else if (EchoMessage.ECHO_TYPE.equals(message.type)) {
            SocketClient.getInstance().sendData(bytes.toByteArray());
        }
        EventBus.getInstance().dispatch(EventType.RESPONSE, message);
    }

    public void handleClosed(int code, String reason) {
        SessionManager.getInstance().setState(SessionManager.State.DISCONNECTED);
    }

    public void handleFailure(String error) {
        SessionManager.getInstance().setState(SessionManager.State.DISCONNECTED);
    }
}
