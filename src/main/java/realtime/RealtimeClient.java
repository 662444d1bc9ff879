/*
 * A realtime client runs a login handshake, then sends requests, receives pushed data, routes
 * responses and subscription messages to callbacks, and keeps a heartbeat going over a binary
 * transport. Every frame passes through FrameUtil: incoming ones arrive in onBinaryMessage and are
 * dispatched by frame type, and outgoing ones go out through sendBytes. The login reply sets up
 * the state that later calls rely on: the heartbeat interval, the alias tables and the key schemas
 * for encrypting and decrypting bodies. Requests and their callbacks are kept by numeric id until
 * the matching response arrives, while topic callbacks stay registered for the life of the client.
 */
package realtime;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import schema.BinaryDecoder;
import errors_abroad.ProtocolException;
import codec.FrameUtil;
import codec.PacketCodec;
import org.json.JSONException;
import org.json.JSONObject;
import strings_abroad.StringDecoder;
import transport_abroad.Transport;

/**
 * 实时连接客户端：
 * 登录、发送请求、接收消息、订阅、心跳
 */
public class RealtimeClient extends Transport {

    public static final String EXPORTED_NAME;
    public static final String EXPORTED_VALUE;
    /**
     * Key used by handleLoginResponse to read the status code from the login reply; unlike the two
     * constants above it is not final and can be reassigned after class loading.
     */
    public static String statusKey;

    static {
        EXPORTED_NAME = StringDecoder.decode(new byte[]{}, "");
        EXPORTED_VALUE = StringDecoder.decode(new byte[]{}, "");
        statusKey = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Every listener is optional; each dispatch checks for null first, so an unset listener means
     * that event is silently dropped.
     */
    private MessageListener messageListener;
    private CloseListener closeListener;
    private ErrorListener failureListener;
    private HeartbeatListener heartbeatListener;
    private HandshakeListener loginListener;
    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * 心跳间隔时间，单位：毫秒
     */
    private long pingIntervalMs = 0;
    /**
     * 超时停滞时长，单位：毫秒
     */
    private long timeoutMs = 0;
    /**
     * 停滞截至时间
     */
    private long deadlineMs = 0;
    /**
     * 请求集合，发送请求时
     * 添加至集合，等待响应数据处理完成时，再移除
     */
    private Map<Integer, String> requestNames = new HashMap<>();
    /**
     * 请求的回调集合
     */
    private Map<Integer, ResponseCallback> requestCallbacks = new HashMap<>();
    /**
     * Topic callbacks are keyed by the name stored in subscribe and are never removed, unlike the
     * per-request maps, which drop an entry after one response.
     */
    private Map<String, ResponseCallback> topicCallbacks = new HashMap<>();
    /**
     * 唯一ID发生器，每次发送请求数据时，都会自增
     */
    private int requestId = 0;
    /**
     * Gates only log(); the direct Log calls elsewhere ignore it.
     */
    private boolean verboseLogging = false;
    /**
     * Bound to the main looper, so every scheduled heartbeat runs on the main thread whatever
     * thread started it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set true only after a successful login handshake and cleared by close(); onClose leaves it
     * unchanged.
     */
    private boolean connected = false;

    /**
     * One shared Runnable is reused for every heartbeat post, so removeCallbacks can cancel a
     * pending beat before a new one is scheduled.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            sendHeartbeat();
        }
    };
    /**
     * Created in onOpen and used by buildPacket and decodePayload for names found in the key
     * schemas; applyConfig hands it those schemas only if it already exists.
     */
    private BinaryDecoder keyManager;

    public RealtimeClient(String uri) {
        super(uri);
    }

    @Override
    public void connect() {
        super.connect();
    }

    @Override
    public void close() {
        // Cleared first, so isConnected reports false as soon as close is requested.
        connected = false;
        super.close();
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * <p>连接成功回调</p>
     */
    @Override
    public void onOpen() {
        System.out.println(StringDecoder.decode(new byte[]{}, ""));
        // Kept across reconnects; schemas from an earlier login stay on it until applyConfig sets
        // new ones.
        if (keyManager == null) {
            keyManager = new BinaryDecoder();
        }
        try {
            // Login is frame type 1 with a random UUID as its UTF-8 body, and the server answers
            // with frame type 1, which goes to handleLoginResponse. A failure here is only printed
            // and is not retried.
            String uuid = UUID.randomUUID().toString();
            byte[] bytes = FrameUtil.toUtf8(uuid);
            byte[] encode = FrameUtil.buildFrame(1, bytes);
            //登陸
            sendBytes(encode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBinaryMessage(ByteBuffer bytes) {
        // 把消息解码
        FrameUtil.Frame res = FrameUtil.parseFrame(bytes.array());
        // Frame types: 1 is the login reply, 3 is pushed data, 4 is a request response or topic
        // packet, and 5 is a heartbeat reply. Any other type is ignored but still extends the
        // deadline below.
        switch (res.getType()) {
            case 1:
                //登录返回
                try {
                    handleLoginResponse(res);
                } catch (JSONException | InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                //数据返回
                try {
                    handleData(res);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    handleResponse(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                //心跳返回
                handleHeartbeat(res);
                break;
        }
        // Any received frame pushes the deadline forward; for example, with timeoutMs 30000, a
        // frame at time t sets deadlineMs to t + 30000. When timeoutMs is 0 the deadline is left
        // as it was.
        if (timeoutMs > 0) {
            //延长有效时间
            deadlineMs = new Date().getTime() + timeoutMs;
        }
    }

    @Override
    public void onClose(int code, String reason) {
        System.out.println(StringDecoder.decode(new byte[]{}, ""));
        if (closeListener != null) {
            closeListener.onClose(code, reason);
        }
    }

    @Override
    public void onError(String error) {
        if (failureListener != null) {
            failureListener.onError(error);
        }
    }


    /**
     * 订阅
     */
    public void subscribe(String channel, ResponseCallback responseCallback) {
        try {
            // The callback is stored under the alias when the login config defines one for this
            // channel, and under the given name otherwise, including before login while aliases is
            // still null. Subscribing again with the same key replaces the earlier callback, and
            // any exception is swallowed.
            String uri = channel;
            if (aliases != null && aliases.has(channel)) {
                uri = aliases.get(channel).toString();
            }
            topicCallbacks.put(uri, responseCallback);
        } catch (Exception e) {

        }
    }

    /***
     * 发送请求
     */
    public boolean sendRequest(String event, String body,
                            ResponseCallback responseCallback) {
        try {
            // The id is incremented before sending, so ids start at 1 and a failed send still uses
            // one up. The name and callback are stored only after sendRequestPacket returns, and a
            // failure stores nothing and returns false.
            requestId++;
            //编码头部加数据
            sendRequestPacket(requestId, event, body);
            //放入请求集合
            requestNames.put(requestId, event);
            requestCallbacks.put(requestId, responseCallback);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void sendRequestPacket(int id, String name, String body) throws ProtocolException,
            JSONException, InterruptedException {
        // buildPacket receives the request id as its first argument, and the packet it builds is
        // wrapped in frame type 4.
        byte[] bytes = buildPacket(id, name, body);
        //编码
        byte[] encode = FrameUtil.buildFrame(4, bytes);
        //发送请求数据
        sendBytes(encode);
    }

    /**
     * 数据返回处理
     */
    private void handleData(FrameUtil.Frame res) throws InterruptedException {
        //无心跳时不计算读超时，数据照常处理
        if (pingIntervalMs > 0) {
            //计算读超时
            deadlineMs = new Date().getTime() + timeoutMs;
        }
        //解码数据
        String string = null;
        try {
            // The body is passed to messageListener as raw UTF-8 text, with no JSON parsing;
            // exceptions from decoding or from the listener are printed and swallowed.
            string = FrameUtil.fromUtf8(res.getBody());
            if (messageListener != null) {
                messageListener.onMessage(string);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发送心跳
     */
    private void sendHeartbeat() {
        try {
            // A heartbeat is frame type 3 with no body.
            byte[] encode = FrameUtil.buildFrame(3, null);
            //发送心跳
            sendBytes(encode);
            // Removing any pending post first keeps at most one heartbeat queued when
            // applyLoginConfig calls this again after a re-login. With an interval of 15000 the
            // next beat is sent 15 s after this one. An exception while sending skips
            // rescheduling, which ends the loop.
            mHandler.removeCallbacks(mRunnable);
            //发送下一次心跳，间隔为0时不再循环
            if (pingIntervalMs > 0) {
                mHandler.postDelayed(mRunnable, pingIntervalMs);
            }
        } catch (Exception e) {

        }

    }


    /**
     * 处理响应
     */
    private void handleResponse(FrameUtil.Frame message)
            throws ProtocolException, JSONException {
        //消息解析
        PacketCodec.Packet m = parsePacket(message.getBody());
        // The response is matched to its request by packet id. Whether or not a callback is found,
        // the entries for this id are removed below, so each id is answered at most once.
        int requestId = m.getId();
        int type = m.getType();
        ResponseCallback responseCallback = requestCallbacks.get(requestId);
        if (responseCallback != null) {
            //调用回调
            responseCallback.onResponse(m);
        } else {
            log(StringDecoder.decode(new byte[]{}, ""));
        }

        //移除请求
        requestCallbacks.remove(requestId);
        requestNames.remove(requestId);
        //订阅响应
        if (type == 3) {
            handleTopicMessage(m);
        }
    }

    private void handleTopicMessage(PacketCodec.Packet m) {
        String topic = m.getText();
        // A null or empty topic is logged as an error and no callback is called.
        if (!TextUtils.isEmpty(topic)) {
            ResponseCallback responseCallback = topicCallbacks.get(topic);
            if (responseCallback != null) {
                //调用回调
                responseCallback.onResponse(m);
            } else {
                log(StringDecoder.decode(new byte[]{}, ""));
            }
        } else {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
    }


    /**
     * 解析包
     */
    private PacketCodec.Packet parsePacket(byte[] bytes)
            throws ProtocolException, JSONException {
        // For a positive id that matches a pending request, the stored event name replaces the
        // packet text, because decodePayload then uses that name to decide on decryption. An id of
        // 0 or an unknown id keeps the name carried in the packet.
        PacketCodec.Packet m = PacketCodec.decode(bytes);
        if (m.getId() > 0) {
            int requestId = m.getId();
            if (requestNames != null && requestNames.containsKey(requestId)) {
                //设置名字
                m.setText(requestNames.get(requestId));
                if (m.getText() == null) {
                    throw new ProtocolException(StringDecoder.decode(new byte[]{}, ""));
                }
            }
        }

        // The body is parsed into JSON and attached to the packet before any callback sees it.
        JSONObject payload = decodePayload(m);
        m.setJson(payload);
        return m;
    }

    /**
     * 构造数据包
     */
    private byte[] buildPacket(int type, String name, String body)
            throws ProtocolException, JSONException {
        int bodyType = 0;
        if (type > 0) {
            bodyType = 0;
        } else {
            bodyType = 1;
        }
        //编码
        byte[] bodyBytes;
        // Encryption is decided on the caller's name before alias substitution: names in
        // encryptedKeys are encoded by keyManager, and all others are sent as plain UTF-8.
        if (encryptedKeys != null && encryptedKeys.has(name)) {//判断是否加密
            bodyBytes = keyManager.bytesFor(name, body);
        } else {
            bodyBytes = FrameUtil.toUtf8(body);
        }
        int nameType = 0;
        String channel = name;
        // When an alias exists, the alias is sent with nameType 1; otherwise the name itself is
        // sent with nameType 0.
        if (aliases != null && aliases.has(name)) {
            channel = aliases.get(name).toString();
            nameType = 1;
        }

        return PacketCodec.encode(type, bodyType, nameType, channel, bodyBytes);
    }


    /**
     * 解析数据
     */
    private JSONObject decodePayload(PacketCodec.Packet message)
            throws ProtocolException, JSONException {
        String topic = message.getText();
        // A positive flag marks the text as an alias; for example, with aliases {"chat.send":"7"},
        // text "7" is renamed to "chat.send". If reverseAliases has no usable entry, an empty
        // JSONObject is returned without reading the body.
        if (message.getFlag() > 0) { //是别名
            if (reverseAliases.isNull(topic)) {
                return new JSONObject();
            } else {
                if (reverseAliases.has(topic)) {
                    topic = reverseAliases.getString(topic);
                } else {
                    topic = null;
                }
                message.setText(topic);
            }
        }
        // Topics listed in secureKeys are decrypted by keyManager, and all others are read as
        // UTF-8. In both cases the result must be JSON object text, or a JSONException is thrown.
        if (secureKeys != null && secureKeys.has(topic)) {//否是加密字段
            String data = keyManager.decode(topic, message.getBody());
            return new JSONObject(data);
        } else {
            String data = FrameUtil.fromUtf8(message.getBody());
            return new JSONObject(data);
        }
    }


    /***-----------------事件回调--------------------*/

    private void handleHeartbeat(FrameUtil.Frame res) {
        // A heartbeat reply only notifies the listener; the deadline is extended by
        // onBinaryMessage.
        System.out.println(StringDecoder.decode(new byte[]{}, ""));
        if (heartbeatListener != null) {
            heartbeatListener.onHeartbeat();
        }
    }

    /**
     * 处理登陆返回
     */
    private void handleLoginResponse(FrameUtil.Frame res)
            throws JSONException, InterruptedException {
        String data = FrameUtil.fromUtf8(res.getBody());
        JSONObject response = new JSONObject(data);
        log(StringDecoder.decode(new byte[]{}, "") + data);
        // A missing status, not-implemented or internal-error ends the handshake with connected
        // still false. Otherwise the config is applied before frame 2 is sent and before connected
        // is set, so aliases and keys are ready before the listener can send requests.
        if (response.isNull(statusKey)) {
            System.out.println(StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        int status = response.getInt(statusKey);
        if (Protocol.STATUS_NOT_IMPLEMENTED == status) {
            System.out.println(StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (Protocol.STATUS_INTERNAL_ERROR == status) {
            System.out.println(StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        applyLoginConfig(response);
        //发送可接受行为
        byte[] encode = FrameUtil.buildFrame(2, null);
        sendBytes(encode);
        connected = true;
        if (loginListener != null) {
            loginListener.onHandshake(this, response);
        }
    }


    /**
     * 应用登录配置
     */
    private void applyLoginConfig(JSONObject response) throws JSONException {
        JSONObject config;
        if (!response.isNull(StringDecoder.decode(new byte[]{}, ""))) {//非空
            config = response.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
            if (!config.isNull(StringDecoder.decode(new byte[]{}, ""))) {
                pingIntervalMs = config.getLong(StringDecoder.decode(new byte[]{}, ""));
                // The server value is in seconds and the timeout is twice the interval; for
                // example, 10 becomes 10000 ms with a timeout of 20000. A null value gives 0, so
                // sendHeartbeat sends a single beat and does not repeat.
                pingIntervalMs *= 1000;
                timeoutMs = pingIntervalMs * 2;
            } else {
                pingIntervalMs = 0;
                timeoutMs = 0;
            }
        } else {
            // Without the config section both values default to 15000 ms.
            pingIntervalMs = 15 * 1000;
            timeoutMs = pingIntervalMs;
        }

        // Heartbeats start right after the config is applied, with the first one sent immediately.
        applyConfig(response);
        //开启心跳
        sendHeartbeat();
    }

    /**
     * aliases maps a name to its alias, and reverseAliases is the inverse map built in
     * applyConfig; both stay null until a login reply contains them.
     */
    private JSONObject aliases;
    private JSONObject reverseAliases;
    /**
     * 接收时需解密的配置
     */
    private JSONObject secureKeys;
    /**
     * 密钥配置
     */
    private JSONObject configObject;
    /**
     * 协议的版本
     */
    private int protocolVersion;
    /**
     * 发送时需加密的配置
     */
    private JSONObject encryptedKeys;


    /**
     * 应用配置
     *
     * @param response 响应
     */
    private void applyConfig(JSONObject response) throws JSONException {
        // If the section is absent, aliases and key schemas from an earlier login are left
        // unchanged.
        if (response != null && !response.isNull(StringDecoder.decode(new byte[]{}, ""))) {
            JSONObject config = response.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
            if (!config.isNull(StringDecoder.decode(new byte[]{}, ""))) {
                aliases = config.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                log(StringDecoder.decode(new byte[]{}, "") + aliases.toString());
                reverseAliases = new JSONObject();
                //反转alias，反转key与value
                Iterator<String> it = aliases.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = aliases.get(key).toString();
                    reverseAliases.put(value, key);
                }
            }

            if (!config.isNull(StringDecoder.decode(new byte[]{}, ""))) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                configObject = config.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                // A missing version defaults to 0, and in this class the value is used only for
                // the log line below.
                protocolVersion = configObject.has(StringDecoder.decode(new byte[]{}, ""))
                        ? configObject.getInt(StringDecoder.decode(new byte[]{}, "")) : 0;

                // A missing entry sets the field to null, which also clears schemas from an
                // earlier login.
                secureKeys = configObject.has(StringDecoder.decode(new byte[]{}, ""))
                        ? configObject.getJSONObject(StringDecoder.decode(new byte[]{}, "")) : null;

                encryptedKeys = configObject.has(StringDecoder.decode(new byte[]{}, ""))
                        ? configObject.getJSONObject(StringDecoder.decode(new byte[]{}, "")) : null;
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + protocolVersion);
                // 只记录条目数，不记录密钥内容
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "")
                        + (secureKeys != null ? secureKeys.length() : 0));

                Log.v(TAG, StringDecoder.decode(new byte[]{}, "")
                        + (encryptedKeys != null ? encryptedKeys.length() : 0));

                //设置key
                if (keyManager != null) {
                    keyManager.setSchemas(encryptedKeys, secureKeys);
                }
            }
        } else {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
    }


    public ErrorListener getFailureListener() {
        return failureListener;
    }

    public void setFailureListener(ErrorListener failureListener) {
        this.failureListener = failureListener;
    }

    public HandshakeListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(HandshakeListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public CloseListener getCloseListener() {
        return closeListener;
    }


    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public HeartbeatListener getHeartbeatListener() {
        return heartbeatListener;
    }

    public void setHeartbeatListener(HeartbeatListener heartbeatListener) {
        this.heartbeatListener = heartbeatListener;
    }


    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    /**
     * Logs at verbose level only when verboseLogging has been enabled with setVerboseLogging.
     */
    public void log(String msg) {
        if (verboseLogging) {
            Log.v(TAG, msg);
        }
    }

    /**
     * recycle has an empty body and releases nothing.
     */
    public void recycle() {
    }
}
