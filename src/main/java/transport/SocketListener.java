/*
 * Base callbacks for a socket's life: open, message, closing, closed and failure, each given the
 * NetRequest it concerns. Two onSocketMessage overloads split text frames, as String, from binary
 * ones, as okio ByteString; subclasses override only the ones they need.
 */
package transport;

import net_abroad.NetRequest;
import net_abroad.NetResponse;

import okio.ByteString;

/** What a connected socket hears; every callback does nothing unless overridden. */
public abstract class SocketListener {
    public void onSocketOpen(NetRequest socket, NetResponse response) {
    }

    public void onSocketMessage(NetRequest socket, String text) {
    }

    public void onSocketMessage(NetRequest socket, ByteString bytes) {
    }

    public void onSocketClosing(NetRequest socket, int code, String reason) {
    }

    public void onSocketClosed(NetRequest socket, int code, String reason) {
    }

    public void onSocketFailure(NetRequest socket, Throwable error, NetResponse response) {
    }
}
