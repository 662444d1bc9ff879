/*
 * Callback given the RealtimeClient and its handshake response as JSON.
 */
package realtime;

import org.json.JSONObject;


public interface HandshakeListener {
    void onHandshake(RealtimeClient client, JSONObject response);
}
