/*
 * Opens one OkHttp WebSocket per connect call, with a single static client shared by all
 * instances. Each listener callback is reposted to the main looper and runs only if the socket it
 * came from is still the current one, so events from a replaced socket are dropped. Sends go to
 * the current socket and are skipped while there is none, and close starts with code 1000.
 * Subclasses implement the four abstract callbacks.
 */
package transport_abroad;

import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * A binary WebSocket connection over OkHttp. What the socket hears reaches the subclass on the main thread, and only
 * from the socket of the latest connect().
 */
public abstract class Transport {
    /**
     * One client for all instances, so they share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String uri;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The socket from the latest connect; it is written on the calling thread, compared on the
     * main thread in post, and null until the first request builds.
     */
    private WebSocket socket;

    protected Transport(String uri) {
        this.uri = uri;
    }

    public void connect() {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL or an
            // unsupported scheme; that is reported to onError directly on the caller's thread, and
            // socket keeps its previous value.
            request = new Request.Builder().url(uri).build();
        } catch (IllegalArgumentException e) {
            onError(String.valueOf(e.getMessage()));
            return;
        }
        socket = CLIENT.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                post(webSocket, Transport.this::onOpen);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                // The bytes are copied into a fresh array before the hop to the main thread, so
                // the subclass gets a buffer at position 0 that owns its own data.
                final ByteBuffer buffer = ByteBuffer.wrap(bytes.toByteArray());
                post(webSocket, () -> onBinaryMessage(buffer));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the peer's close with the same code and no reason, which lets OkHttp
                // finish the closing handshake and later call onClosed; onClosing itself is not
                // passed on.
                webSocket.close(code, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, final int code, final String reason) {
                post(webSocket, () -> onClose(code, reason));
            }

            @Override
            public void onFailure(WebSocket webSocket, final Throwable t, Response response) {
                // A failure ends the socket without an onClosed call; onError gets the message
                // text, or the word null when the throwable carries no message.
                post(webSocket, () -> onError(String.valueOf(t.getMessage())));
            }
        });
    }

    private void post(final WebSocket from, final Runnable callback) {
        mainHandler.post(() -> {
            // The check runs when the task runs, not when it is posted: if connect ran again in
            // between, from is stale and the callback is dropped.
            if (from == socket) {
                callback.run();
            }
        });
    }

    public void close() {
        if (socket != null) {
            // 1000 is the WebSocket normal-closure code; close does not clear socket, so later
            // sends still target this closed socket.
            socket.close(1000, null);
        }
    }

    public void sendBytes(byte[] data) {
        if (socket != null) {
            socket.send(ByteString.of(data));
        }
    }

    public void send(String text) {
        if (socket != null) {
            socket.send(text);
        }
    }

    public void send(ByteBuffer data) {
        // Consumes the buffer: its position moves to the limit, so a caller who reuses it must
        // rewind; for example, position 2 and limit 10 send 8 bytes.
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);
        sendBytes(bytes);
    }

    public abstract void onOpen();

    public abstract void onBinaryMessage(ByteBuffer bytes);

    public abstract void onClose(int code, String reason);

    public abstract void onError(String error);
}
