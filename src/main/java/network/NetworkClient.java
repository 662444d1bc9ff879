/*
 * Wraps the event reporter's send so that callers get an HttpResult instead of a raw reply. The
 * single shared instance holds no state of its own.
 */
package network;

import callback.ResponseCallback;

import http.HttpResult;

import realtime.EventReporter;

/** Sends a request to a backend route over the realtime connection; the reply comes back as an HttpResult. */
public class NetworkClient {
    private static final NetworkClient INSTANCE = new NetworkClient();

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    /** False when no realtime connection is up. */
    public boolean send(String route, Object request, final ResponseCallback callback) {
        // A null reply payload becomes an empty string, so HttpResult is never built with a null
        // body here; the reply's type is passed through unchanged.
        return EventReporter.getInstance().send(route, request,
                reply -> callback.onResult(new HttpResult(reply.payload == null ? "" : reply.payload, reply.type)));
    }
}
