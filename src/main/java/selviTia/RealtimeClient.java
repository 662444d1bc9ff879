package selviTia;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import weltetia.KeyManager;
import errors_abroad.ProtocolException;
import org.json.JSONException;
import org.json.JSONObject;
import protocol_abroad.FrameCodec;
import protocol_abroad.Packet;
import strings_abroad.StringDecoder;
import transport_abroad.Transport;

/**
 * 实时连接客户端：
 * 登录、发送请求、接收消息、订阅、心跳
 */
public class RealtimeClient extends Transport {

    public static final String EXPORTED_NAME;
    public static final String EXPORTED_VALUE;
    public static String statusKey;

    static {
        EXPORTED_NAME = StringDecoder.decode(new byte[]{}, "");
        EXPORTED_VALUE = StringDecoder.decode(new byte[]{}, "");
        statusKey = StringDecoder.decode(new byte[]{}, "");
    }

    private MessageListener messageListener;
    private CloseListener closeListener;
    private FailureListener failureListener;
    private HeartbeatListener heartbeatListener;
    private LoginListener loginListener;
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
    private Map<String, ResponseCallback> topicCallbacks = new HashMap<>();
    /**
     * 唯一ID发生器，每次发送请求数据时，都会自增
     */
    private int requestId = 0;
    private boolean verboseLogging = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean connected = false;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            sendHeartbeat();
        }
    };
    private KeyManager keyManager;

    public RealtimeClient(String uri) {
        super(uri);
    }

    @Override
    public void connect() {
        super.connect();
    }

    @Override
    public void close() {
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
        if (keyManager == null) {
            keyManager = new KeyManager();
        }
        try {
            String uuid = IdGenerator.generateId().toString();
            byte[] bytes = FrameCodec.encodeText(uuid);
            byte[] encode = FrameCodec.encode(1, bytes);
            //登陸
            sendBytes(encode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBinaryMessage(ByteBuffer bytes) {
        // 把消息解码
        FrameCodec.Frame res = FrameCodec.decode(bytes.array());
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
    public void sendRequest(String event, String body,
                            ResponseCallback responseCallback) {
        try {
            requestId++;
            //编码头部加数据
            sendRequestPacket(requestId, event, body);
            //放入请求集合
            requestNames.put(requestId, event);
            requestCallbacks.put(requestId, responseCallback);
        } catch (Exception e) {

        }
    }

    public void sendRequestPacket(int id, String name, String body) throws ProtocolException,
            JSONException, InterruptedException {
        byte[] bytes = buildPacket(id, name, body);
        //编码
        byte[] encode = FrameCodec.encode(4, bytes);
        //发送请求数据
        sendBytes(encode);
    }

    /**
     * 数据返回处理
     */
    private void handleData(FrameCodec.Frame res) throws InterruptedException {
        if (pingIntervalMs == 0) {
            //无心跳
            return;
        }

        //计算读超时
        deadlineMs = new Date().getTime() + timeoutMs;
        //解码数据
        String string = null;
        try {
            string = FrameCodec.decodeText(res.getBody());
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
            byte[] encode = FrameCodec.encode(3, null);
            //发送心跳
            sendBytes(encode);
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
    private void handleResponse(FrameCodec.Frame message)
            throws ProtocolException, JSONException {
        //消息解析
        Packet.Message m = parsePacket(message.getBody());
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

    private void handleTopicMessage(Packet.Message m) {
        String topic = m.getTopic();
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
    private Packet.Message parsePacket(byte[] bytes)
            throws ProtocolException, JSONException {
        Packet.Message m = Packet.parse(bytes);
        if (m.getId() > 0) {
            int requestId = m.getId();
            if (requestNames != null && requestNames.containsKey(requestId)) {
                //设置名字
                m.setName(requestNames.get(requestId));
                if (m.getTopic() == null) {
                    throw new ProtocolException(StringDecoder.decode(new byte[]{}, ""));
                }
            }
        }

        JSONObject payload = decodePayload(m);
        m.setPayload(payload);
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
        if (encryptedKeys != null && encryptedKeys.has(name)) {//判断是否加密
            bodyBytes = keyManager.encryptValue(name, body);
        } else {
            bodyBytes = FrameCodec.encodeText(body);
        }
        int nameType = 0;
        String channel = name;
        if (aliases != null && aliases.has(name)) {
            channel = aliases.get(name).toString();
            nameType = 1;
        }

        byte[] buffer = Packet.build(type, bodyType, nameType, channel, bodyBytes);
        return buffer;
    }


    /**
     * 解析数据
     */
    private JSONObject decodePayload(Packet.Message message)
            throws ProtocolException, JSONException {
        String topic = message.getTopic();
        if (message.getNameType() > 0) { //是别名
            if (reverseAliases.isNull(topic)) {
                return new JSONObject();
            } else {
                if (reverseAliases.has(topic)) {
                    topic = reverseAliases.getString(topic);
                } else {
                    topic = null;
                }
                message.setName(topic);
            }
        }
        if (secureKeys != null && secureKeys.has(topic)) {//否是加密字段
            String data = keyManager.decryptBody(topic, message.getBody());
            return new JSONObject(data);
        } else {
            String data = FrameCodec.decodeText(message.getBody());
            return new JSONObject(data);
        }
    }


    /***-----------------事件回调--------------------*/

    private void handleHeartbeat(FrameCodec.Frame res) {
        System.out.println(StringDecoder.decode(new byte[]{}, ""));
        if (heartbeatListener != null) {
            heartbeatListener.onHeartbeat();
        }
    }

    /**
     * 处理登陆返回
     */
    private void handleLoginResponse(FrameCodec.Frame res)
            throws JSONException, InterruptedException {
        String data = FrameCodec.decodeText(res.getBody());
        JSONObject response = new JSONObject(data);
        log(StringDecoder.decode(new byte[]{}, "") + data);
        if (response.isNull(statusKey)) {
            System.out.println(StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        int status = response.getInt(statusKey);
        if (501 == status) {
            System.out.println(StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (500 == status) {
            System.out.println(StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        applyLoginConfig(response);
        //发送可接受行为
        byte[] encode = FrameCodec.encode(2, null);
        sendBytes(encode);
        connected = true;
        if (loginListener != null) {
            loginListener.onLogin(this, response);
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
                pingIntervalMs *= 1000;
                timeoutMs = pingIntervalMs * 2;
            } else {
                pingIntervalMs = 0;
                timeoutMs = 0;
            }
        } else {
            pingIntervalMs = 15;
            timeoutMs = pingIntervalMs;
        }

        applyConfig(response);
        //开启心跳
        sendHeartbeat();
    }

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
                protocolVersion = configObject.has(StringDecoder.decode(new byte[]{}, ""))
                        ? configObject.getInt(StringDecoder.decode(new byte[]{}, "")) : 0;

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
                    keyManager.setKeys(encryptedKeys, secureKeys);
                }
            }
        } else {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
    }


    public FailureListener getFailureListener() {
        return failureListener;
    }

    public void setFailureListener(FailureListener failureListener) {
        this.failureListener = failureListener;
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(LoginListener loginListener) {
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

    public void log(String msg) {
        if (verboseLogging) {
            Log.v(TAG, msg);
        }
    }

    public void recycle() {
    }
}
