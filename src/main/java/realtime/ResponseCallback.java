/*
 * A single method makes the type usable as a lambda; replies and pushes arrive through the same
 * call.
 */
package realtime;

import codec.PacketCodec;

/** Receives the server's reply to a request, or a message pushed on a subscribed route. */
public interface ResponseCallback {
    void onResponse(PacketCodec.Packet message);
}
