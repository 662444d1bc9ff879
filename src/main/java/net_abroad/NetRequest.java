/*
 * Implemented by DomainRequest: the send methods return false when the socket was never created or
 * refuses the message, and cancel ends it without a callback report.
 */
package net_abroad;

import okio.ByteString;

import transport.SocketListener;

/** A socket to one of the game server's addresses. */
public interface NetRequest {
    String getUrl();

    /** Where the socket's later events go once it has won the race. */
    void setListener(SocketListener listener);

    boolean send(String text);

    boolean sendBytes(ByteString bytes);

    void cancel();
}
