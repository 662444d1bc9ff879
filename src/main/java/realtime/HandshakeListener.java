package realtime;

import org.json.JSONObject;

import realtime.RealtimeClient;

public interface HandshakeListener {
    void onHandshake(RealtimeClient client, JSONObject response);
}
