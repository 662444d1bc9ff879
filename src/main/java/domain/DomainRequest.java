/*
 * Wraps one OkHttp WebSocket, opened by the constructor on a shared client. OkHttp runs its
 * listener callbacks on its own threads, and all of them are re-posted to the main Handler. The
 * state starts RUNNING, and end moves it only once, to OPEN, FAILED or ERROR, running the
 * NetCallback only on that first move. cancel sets CANCELLED directly, so no callback report
 * follows it. The listener gets message, closing, closed and failure events whatever the state, so
 * the callback tells how the attempt ended while the listener follows the live socket.
 */
package domain;

import android.os.Handler;
import android.os.Looper;

import net_abroad.NetCallback;
import net_abroad.NetRequest;
import net_abroad.NetResponse;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import transport.SocketListener;

/**
 * One WebSocket attempt to one address, started when it is made. The callback hears how the attempt ends; once a
 * listener is set, the socket's later events go to it. Everything is delivered on the main thread.
 */
public class DomainRequest implements NetRequest {
    public enum State {
        RUNNING,
        OPEN,
        FAILED,
        ERROR,
        CANCELLED
    }

    /**
     * A single client is shared by every request, so all sockets share its connection pool and
     * threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final NetCallback callback;
    /**
     * Volatile, so a write made on one thread is seen by reads on the others.
     */
    private volatile State state = State.RUNNING;
    private SocketListener listener;
    private WebSocket socket;

    public DomainRequest(String url, NetCallback callback) {
        this.url = url;
        this.callback = callback;
        try {
            // An unparseable URL makes Request.Builder.url throw IllegalArgumentException, and
            // socket then stays null.
            socket = CLIENT.newWebSocket(new Request.Builder().url(url).build(), new Events());
        } catch (IllegalArgumentException e) {
            // The error is posted rather than called inline, so the caller holds the constructed
            // object before onError runs, as with every other report.
            MAIN.post(() -> end(State.ERROR, () -> callback.onError(this, e, null)));
        }
    }

    public State getState() {
        return state;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean send(String text) {
        // Returns false when the socket was never created, or when OkHttp refuses the message, as
        // it does after close or when its outgoing queue is full.
        return socket != null && socket.send(text);
    }

    @Override
    public boolean sendBytes(ByteString bytes) {
        return socket != null && socket.send(bytes);
    }

    @Override
    public void cancel() {
        // Set before the socket is cancelled, so the failure OkHttp then delivers finds the state
        // no longer RUNNING and skips the callback; the listener is still told.
        state = State.CANCELLED;
        if (socket != null) {
            socket.cancel();
        }
    }

    private void end(State ended, Runnable report) {
        // Only the first ending counts: for example, a failure after onOpen leaves the state OPEN
        // and reports nothing more to the callback.
        if (state == State.RUNNING) {
            state = ended;
            report.run();
        }
    }

    private static NetResponse response(Response response) {
        // Copies only the code and message, so the posted lambdas hold just the copy and never the
        // OkHttp Response.
        return response == null ? null : new NetResponse(response.code(), response.message());
    }

    private final class Events extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            final NetResponse opened = response(response);
            MAIN.post(() -> end(State.OPEN, () -> callback.onSuccess(DomainRequest.this, opened)));
        }

        @Override
        public void onMessage(WebSocket webSocket, final String text) {
            MAIN.post(() -> {
                if (listener != null) {
                    listener.onSocketMessage(DomainRequest.this, text);
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, final ByteString bytes) {
            MAIN.post(() -> {
                if (listener != null) {
                    listener.onSocketMessage(DomainRequest.this, bytes);
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, final int code, final String reason) {
            // Answers the server's close frame with the same code, so the close handshake
            // completes and onClosed follows.
            webSocket.close(code, null);
            MAIN.post(() -> {
                if (listener != null) {
                    listener.onSocketClosing(DomainRequest.this, code, reason);
                }
            });
        }

        @Override
        public void onClosed(WebSocket webSocket, final int code, final String reason) {
            MAIN.post(() -> {
                // A close while still RUNNING is the callback's failure; after OPEN it reaches
                // only the listener.
                end(State.FAILED, () -> callback.onFailure(DomainRequest.this, code, reason));
                if (listener != null) {
                    listener.onSocketClosed(DomainRequest.this, code, reason);
                }
            });
        }

        @Override
        public void onFailure(WebSocket webSocket, final Throwable t, Response response) {
            final NetResponse failed = response(response);
            MAIN.post(() -> {
                // An error before the socket opens ends the attempt as ERROR; after OPEN or a
                // cancel, only the listener hears it.
                end(State.ERROR, () -> callback.onError(DomainRequest.this, t, failed));
                if (listener != null) {
                    listener.onSocketFailure(DomainRequest.this, t, failed);
                }
            });
        }
    }
}
