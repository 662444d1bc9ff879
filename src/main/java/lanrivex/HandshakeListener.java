package lanrivex;

import org.json.JSONObject;

import selviTia.RealtimeClient;

public interface HandshakeListener {
    void onHandshake(RealtimeClient client, JSONObject response);
}
