package gamebackend;

import codec.FrameUtil;
import codec.PacketCodec;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's backend, which can't be had here: one server on 127.0.0.1 for HTTP and the realtime
 * sockets, answering from what it is sent.
 * <ul>
 * <li>HTTP: a POST stores its body under its path and answers the id it assigns; a GET answers what is stored under
 * its path, as a JSON array.</li>
 * <li>JSON socket: a login (a request with a token) is answered with the user's state: login, remote config,
 * channel switch, region, update notice, billing products and purchases; a purchase to verify, an order or a
 * consume with a result for its order. Every answer is a binary frame of UTF-8 JSON {@code {"type","payload"}}
 * with the payload as JSON text. Message type names are hidden in the client and read "", so the answers carry ""
 * as their type.</li>
 * <li>Binary socket (frames and messages of the codec package): the handshake is answered, a heartbeat too, and a
 * request with a response of the same id that echoes its route and body; {@link #push} sends a pushed message.</li>
 * </ul>
 * {@link #start()} sets the setting {@code game.server} that points the client at it. Each HTTP request (method,
 * path and body) and each socket message it receives is printed, a line each.
 */
public class GameBackend {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, List<String>> stored = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final List<WebSocket> sockets = Collections.synchronizedList(new ArrayList<>());
    private int nextId = 1;

    /**
     * The user's state the login answer carries; tests and the launcher may change it before a login. The remote
     * config's parts are those of the answer's {@code config}: properties, valueEntries and tables.
     */
    public JSONObject remoteConfig;
    public JSONObject valueEntries;
    public JSONObject tables;
    public JSONArray inAppProducts;
    public JSONArray subscriptions;
    public JSONArray purchases;
    public boolean channelActive;
    public String region;
    /** The update notice of the answer's {@code data}, or null. */
    public JSONObject updateInfo;

    public GameBackend() {
        load(new JSONObject());
    }

    /**
     * Takes the user's state from the stand-ins' data (its backend part): {@code config} with {@code properties},
     * {@code valueEntries} and {@code tables}, {@code inappProducts}, {@code subscriptions}, {@code purchases},
     * {@code channelActive}, {@code region} and {@code updateInfo}. What it doesn't give is empty (the channel
     * active, the region US).
     */
    public void load(JSONObject state) {
        JSONObject config = state.optJSONObject("config");
        if (config == null) {
            config = new JSONObject();
        }
        remoteConfig = orEmpty(config.optJSONObject("properties"));
        valueEntries = orEmpty(config.optJSONObject("valueEntries"));
        tables = orEmpty(config.optJSONObject("tables"));
        inAppProducts = orEmpty(state.optJSONArray("inappProducts"));
        subscriptions = orEmpty(state.optJSONArray("subscriptions"));
        purchases = orEmpty(state.optJSONArray("purchases"));
        channelActive = state.optBoolean("channelActive", true);
        region = state.optString("region", "US");
        updateInfo = state.optJSONObject("updateInfo");
    }

    private static JSONObject orEmpty(JSONObject object) {
        return object == null ? new JSONObject() : object;
    }

    private static JSONArray orEmpty(JSONArray array) {
        return array == null ? new JSONArray() : array;
    }

    public String start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
                    return new MockResponse().withWebSocketUpgrade(new Socket());
                }
                return http(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String url = "ws://127.0.0.1:" + server.getPort() + "/";
        System.setProperty(com.appsflyer.GameServers.SERVER_SETTING, url);
        return url;
    }

    public String httpUrl(String path) {
        return server.url(path).toString();
    }

    public void shutdown() throws IOException {
        synchronized (sockets) {
            for (WebSocket socket : sockets) {
                socket.close(1001, "server going away");
            }
        }
        server.shutdown();
    }

    /** Every socket message received, in order (text as is, binary frames as hex). */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public List<String> stored(String path) {
        List<String> bodies = stored.get(path);
        return bodies == null ? Collections.emptyList() : new ArrayList<>(bodies);
    }

    /** Closes every open socket, as a server restart would. */
    public void closeSockets() {
        synchronized (sockets) {
            for (WebSocket socket : sockets) {
                socket.close(1012, "restart");
            }
            sockets.clear();
        }
    }

    /** Sends a message pushed on a route to every binary-socket client. */
    public void push(String route, String jsonBody) throws Exception {
        byte[] message = PacketCodec.encode(0, 3, 0, route, jsonBody.getBytes(StandardCharsets.UTF_8));
        sendAll(ByteString.of(FrameUtil.buildFrame(4, message)));
    }

    /** Sends a data frame of UTF-8 text to every binary-socket client. */
    public void sendData(String text) {
        sendAll(ByteString.of(FrameUtil.buildFrame(3, FrameUtil.toUtf8(text))));
    }

    private void sendAll(ByteString frame) {
        synchronized (sockets) {
            for (WebSocket socket : sockets) {
                socket.send(frame);
            }
        }
    }

    private synchronized MockResponse http(RecordedRequest request) {
        String path = request.getPath();
        String body = request.getBody().readUtf8();
        System.out.println("backend: HTTP " + request.getMethod() + " " + path + (body.isEmpty() ? "" : " " + body));
        if ("POST".equals(request.getMethod())) {
            stored.computeIfAbsent(path, p -> Collections.synchronizedList(new ArrayList<>())).add(body);
            return json("{\"code\":0,\"id\":" + (nextId++) + "}");
        }
        return json(new JSONArray(stored(path)).toString());
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    private final class Socket extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            sockets.add(webSocket);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            received.add(text);
            System.out.println("backend: socket " + text);
            try {
                JSONObject request = new JSONObject(text);
                JSONObject data = request.optJSONObject("data");
                if (request.has("token")) {
                    reply(webSocket, loginAnswer(request.optString("userId")));
                } else if (data != null && data.has("purchaseData")) {
                    reply(webSocket, result(200, orderIdOf(data.optString("purchaseData"))));
                } else if (data != null && data.has("orderId")) {
                    reply(webSocket, result(200, data.optString("orderId")));
                }
            } catch (JSONException e) {
                reply(webSocket, new JSONObject());
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            received.add(bytes.hex());
            System.out.println("backend: socket binary " + bytes.hex());
            try {
                FrameUtil.Frame frame = FrameUtil.parseFrame(bytes.toByteArray());
                if (frame.getType() == 1) {
                    webSocket.send(ByteString.of(FrameUtil.buildFrame(1, FrameUtil.toUtf8("{\"\":200}"))));
                } else if (frame.getType() == 3) {
                    webSocket.send(ByteString.of(FrameUtil.buildFrame(5, null)));
                } else if (frame.getType() == 4) {
                    PacketCodec.Packet packet = PacketCodec.decode(frame.getBody());
                    JSONObject answer = new JSONObject()
                            .put("route", packet.getText())
                            .put("echo", new String(packet.getBody(), StandardCharsets.UTF_8));
                    byte[] message = PacketCodec.encode(packet.getId(), 2, 0, null,
                            answer.toString().getBytes(StandardCharsets.UTF_8));
                    webSocket.send(ByteString.of(FrameUtil.buildFrame(4, message)));
                }
            } catch (Exception e) {
                webSocket.close(1002, "bad frame");
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            sockets.remove(webSocket);
            webSocket.close(code, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            sockets.remove(webSocket);
        }
    }

    private void reply(WebSocket socket, JSONObject payload) {
        try {
            JSONObject envelope = new JSONObject().put("type", "").put("payload", payload.toString());
            socket.send(ByteString.encodeUtf8(envelope.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject loginAnswer(String userId) throws JSONException {
        JSONObject config = new JSONObject().put("properties", remoteConfig).put("valueEntries", valueEntries)
                .put("tables", tables).put("version", "1");
        JSONObject data = new JSONObject()
                .put("config", config)
                .put("region", region)
                .put("unit", new JSONObject().put("text", userId))
                .put("sign", "token-" + userId)
                .put("timestamp", System.currentTimeMillis() / 1000 + 3600)
                .put("options", new JSONObject().put("enabled", channelActive))
                .putOpt("updateInfo", updateInfo);
        JSONObject products = new JSONObject();
        if (inAppProducts.length() > 0) {
            products.put("inappProducts", inAppProducts);
        }
        if (subscriptions.length() > 0) {
            products.put("subscriptions", subscriptions);
        }
        // the copy the config manager stores, under the keys it reads (hidden, so "")
        JSONObject stored = new JSONObject().put("", "1").put("config", config);
        return new JSONObject()
                .put("", new JSONObject().put("", stored))
                .put("data", data)
                .put("billing", new JSONObject().put("products", products))
                .put("purchases", purchases);
    }

    private static JSONObject result(int code, String orderId) {
        try {
            return new JSONObject().put("result", new JSONObject().put("code", code).put("orderId", orderId));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String orderIdOf(String purchaseJson) {
        try {
            return new JSONObject(purchaseJson).optString("orderId");
        } catch (JSONException e) {
            return "";
        }
    }
}
