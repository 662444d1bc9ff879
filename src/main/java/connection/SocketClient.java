/*
 * A singleton that owns the current socket session. connect() builds candidate URLs once, cancels
 * any old session and lets StrategyManager pick one, which then becomes the session and the
 * listener target. Each socket callback ignores sockets other than the current session, so a
 * cancelled or replaced socket cannot change state. Open, message, close and failure events are
 * passed to MessageHandler. Close and failure also clear the session and dispatch SOCKET_CLOSED or
 * SOCKET_FAILED on the event bus. Sends go through the session and return false when there is
 * none.
 */
package connection;

import domain.DomainRequest;
import domain.StrategyManager;

import net_abroad.NetRequest;
import net_abroad.NetResponse;

import okio.ByteString;

import transport.SocketListener;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import config.HostConfig;

import com.appsflyer.SdkInitializer;
import com.appsflyer.SdkLog;
import com.appsflyer.AppHolder;
import com.appsflyer.GameServers;

import crypto.StringCipher;

import eventbus.EventBus;
import eventbus.EventType;

import message.Request;

import protocol.MessageHandler;

import request.AuthRequest;
import request.HelloRequest;

import tracking.ConnectTracker;

import common.StorageUtils;
import util.NetworkUtils;

public class SocketClient extends SocketListener {
    private static String TAG = StringCipher.decode(new byte[] {}, "");

    private static SocketClient instance;

    /**
     * Built on the first connect and reused, so the debug-or-release host choice is fixed from
     * then on.
     */
    String[] urls;
    /**
     * Current socket, or null when none is open; every send and callback checks against it.
     */
    private DomainRequest session;

    private String url = "";

    public String getUrl() {
        return url;
    }

    private boolean hasDnsIp = false;

    /**
     * Set by setDnsIp and cleared after each successful connect; resolveIp uses it as the second
     * choice.
     */
    private String dnsIp = null;

    public static SocketClient getInstance() {
        if (instance == null) {
            instance = new SocketClient();
        }
        return instance;
    }

    public void init() {
        MessageHandler.getInstance().init();
    }

    private String resolveIp() {
        // Priority: the parsed host record, else dnsIp, else the fallback IP. A host record that
        // fails to parse yields "" without falling back.
        String vt = "";

        String ip = HostConfig.getHostRecord();
        if (!TextUtils.isEmpty(ip)) {

            vt = parseIp(ip);

            Log.v(TAG, StringCipher.decode(new byte[] {}, "") + vt);
        } else {
            if (dnsIp != null) {
                vt = dnsIp;

                Log.v(TAG, StringCipher.decode(new byte[] {}, "") + vt);
            } else {
                vt = NetworkUtils.getFallbackIp();

                Log.v(TAG, StringCipher.decode(new byte[] {}, "") + vt);
            }
        }

        return vt;
    }

    private String parseIp(String httpdns) {
        if (TextUtils.isEmpty(httpdns)) {
            return "";
        }

        String vt = "";

        // The record must split into at least two pieces; the last piece is kept only if it is an
        // IP address, otherwise "" is returned.
        if (!TextUtils.isEmpty(httpdns) && httpdns.contains(StringCipher.decode(new byte[] {}, ""))) {
            String[] temp = httpdns.split(StringCipher.decode(new byte[] {}, ""));

            if (temp.length > 1) {
                String h = temp[temp.length - 1];

                if (NetworkUtils.isIpAddress(h)) {
                    vt = h;
                }
            }
        }

        return vt;
    }

    public void connect() {
        if (urls == null) {
            urls = new String[GameServers.URLS.length];

            String host = StorageUtils.isDebug(AppHolder.getContext())
                    ? StringCipher.decode(new byte[] {}, "") : StringCipher.decode(new byte[] {}, "");

            for (int i = 0; i < urls.length; i++) {
                // Each URL is a GameServers base, then the chosen host, then a shared suffix.
                urls[i] = GameServers.URLS[i] + host + StringCipher.decode(new byte[] {}, "");

                SdkLog.d(TAG, urls[i]);
            }
        }

        // The session is cleared before cancelling, so callbacks from the old socket fail the
        // identity checks and are ignored.
        DomainRequest tmp = session;
        session = null;

        if (tmp != null) {
            tmp.cancel();
        }

        ConnectTracker.getInstance().onConnectStart();

        StrategyManager.getInstance().load(urls, new StrategyManager.Listener() {
            @Override
            public void onSuccess(DomainRequest socket, NetResponse response) {
                Log.v(StringCipher.decode(new byte[] {}, ""), StringCipher.decode(new byte[] {}, ""));

                ConnectTracker.getInstance().onConnectSuccess();

                hasDnsIp = false;
                dnsIp = null;

                url = socket.getUrl();
                // Assigned before setListener and onSocketOpen, so the identity check in
                // onSocketOpen passes for this socket.
                session = socket;

                session.setListener(SocketClient.this);

                onSocketOpen(socket, response);
            }

            @Override
            public void onFailure() {
                // The session is still null from the start of connect, so the null socket passes
                // the identity check and failure takes the normal close path with code 0.
                onSocketClosed(null, 0, "");
            }
        });
    }

    boolean send(String msg) {
        // The field is read once into a local, so the null check and the send use the same object.
        NetRequest socket = session;
        if (socket == null) {
            return false;
        }
        return socket.send(msg);
    }

    // 未登录时只放行 AuthRequest 和 HelloRequest
    public boolean sendRequest(Request req) {
        // Until logged in, only AuthRequest and HelloRequest are sent; others return false without
        // touching the socket.
        if (!(req instanceof AuthRequest) && !(req instanceof HelloRequest)
                && !SessionManager.getInstance().isLoggedIn()) {
            return false;
        }

        // Requests go out as JSON text serialized with Gson.
        return send(SdkInitializer.gson().toJson(req));
    }

    public boolean sendData(byte[] msg) {
        // Any exception from the send, or a missing session, is reported as false.
        try {
            if (session == null) {
                return false;
            }

            return session.sendBytes(ByteString.of(msg));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onSocketOpen(NetRequest webSocket, NetResponse response) {
        if (session != webSocket) {
            return;
        }

        SdkLog.d(TAG, StringCipher.decode(new byte[] {}, ""));

        MessageHandler.getInstance().handleOpen();
    }

    @Override
    public void onSocketMessage(NetRequest webSocket, ByteString bytes) {
        if (session != webSocket) {
            return;
        }

        MessageHandler.getInstance().handleMessage(bytes);
    }

    @Override
    public void onSocketClosing(NetRequest webSocket, int code, String reason) {
        if (session != webSocket) {
            return;
        }

        SdkLog.d(TAG, StringCipher.decode(new byte[] {}, ""));
    }

    @Override
    public void onSocketClosed(NetRequest webSocket, int code, String reason) {
        if (session != webSocket) {
            return;
        }

        // The session is cleared before MessageHandler and bus listeners run, so they see no open
        // socket and later sends return false.
        onClosed();

        SdkLog.d(TAG, StringCipher.decode(new byte[] {}, ""));

        MessageHandler.getInstance().handleClosed(code, reason);

        EventBus.getInstance().dispatch(EventType.SOCKET_CLOSED, null);

    }

    private void onClosed() {
        session = null;
    }

    @Override
    public void onSocketFailure(NetRequest webSocket, Throwable t, @Nullable NetResponse response) {
        if (session != webSocket) {
            return;
        }

        onClosed();

        SdkLog.d(TAG, StringCipher.decode(new byte[] {}, ""));

        MessageHandler.getInstance().handleFailure(StringCipher.decode(new byte[] {}, ""));

        EventBus.getInstance().dispatch(EventType.SOCKET_FAILED, null);
    }

    public void setDnsIp(String dnsRecord) {
        // Takes effect on the next resolveIp call and is discarded after the next successful
        // connect.
        hasDnsIp = true;
        dnsIp = dnsRecord;
    }
}
