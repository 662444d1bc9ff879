/*
 * A singleton that listens on the event bus and decides when to call SessionManager.connect().
 * init() must run first: it subscribes to four event types and records the current network state.
 * A disconnect schedules a retry on the main-thread handler, with an interval that doubles up to
 * 60 seconds. Login clears that backoff, and a useful network change resets it and connects at
 * once. setDelay() blocks every attempt for a set number of seconds, then resets and tries again.
 */
package connection;

import android.os.Handler;
import android.os.Looper;

import channel.ChannelManager;

import tracking.EventTracker;

import com.appsflyer.AppHolder;

import eventbus.EventBus;
import eventbus.EventListener;
import eventbus.EventType;

import device.DeviceInfo;

public class ReconnectManager implements EventListener {
/**
 * Last seen network type, compared in onNetworkChanged to detect a switch such as Wi-Fi to mobile.
 */
private int networkType;

private static ReconnectManager instance;

public static ReconnectManager getInstance() {
    if (instance == null) {
        instance = new ReconnectManager();
    }
    return instance;
}

/**
 * Bound to the main looper, so retries and the delay timer all run on the main thread.
 */
private Handler mHandler = new Handler(Looper.getMainLooper());

/**
 * Non-zero means reconnects are suspended; scheduleRetry and tryConnect both return early until
 * delayRunnable or a login sets it back to 0.
 */
private int delaySeconds;

public void init() {
    EventBus.getInstance().register(this, EventType.NETWORK_CHANGED);

    EventBus.getInstance().register(this, EventType.CONNECTION_STATE_CHANGED);

    EventBus.getInstance().register(this, EventType.CONNECT_CHECK);

    EventBus.getInstance().register(this, EventType.STATUS_EVENT);

    // The snapshot lets the first NETWORK_CHANGED event compare against real values rather than
    // defaults.
    networkAvailable = DeviceInfo.isNetworkConnected(AppHolder.getContext());
    networkType = DeviceInfo.getNetworkType(AppHolder.getContext());

    reset();
}

private boolean reconnecting = false;
/**
 * Backoff state: retryCount counts scheduled retries since the last reset, and retryInterval is
 * the next wait in seconds.
 */
private int retryCount = 0;
private int retryInterval = 1;

public void reset() {
    // Cancels only the pending retry; a pending delayRunnable is left alone.
    mHandler.removeCallbacks(mRunnable);
    reconnecting = false;
    retryCount = 0;
    retryInterval = 1;
}

@Override
public void onEvent(EventType event, Object param) {
    switch (event) {
    case CONNECTION_STATE_CHANGED:
        // Each event type carries its own param type, so a mismatched param throws
        // ClassCastException here.
        onStateChanged((SessionManager.State) param);
        break;
    case NETWORK_CHANGED:
        onNetworkChanged((Boolean) param);
        break;
    case CONNECT_CHECK:
        connectIfNeeded();
        break;
    case STATUS_EVENT:
        onStatusEvent();
        break;
    }
}

private void connectIfNeeded() {
    // Nothing to do when already logged in; otherwise tryConnect may still do nothing if delayed,
    // in the background or offline.
    if (SessionManager.getInstance().isLoggedIn()) {
        return;
    }
    tryConnect();
}

// 连接状态改变
private void onStateChanged(SessionManager.State state) {
    switch (state) {
    case LOGGED_IN:
        // 重新初始化
        reset();

        // Lifts any setDelay block so a later disconnect can schedule retries again.
        delaySeconds = 0;

        break;
    case DISCONNECTED:
        if (ChannelManager.getInstance().isActive()) {
            EventTracker.setEnabled(false);
        }

        scheduleRetry();
        break;
    case CONNECTING:
    case CONNECTED:
    default:
        break;
    }
}

private void onStatusEvent() {
}

private void scheduleRetry() {
    if (isDelayed()) {
        return;
    }

    // The state is read again because it may have moved on since the event; only DISCONNECTED or
    // an unlisted state schedules a retry.
    SessionManager.State state = SessionManager.getInstance().getState();
    switch (state) {
    case LOGGED_IN:
    case CONNECTING:
    case CONNECTED:
        break;
    case DISCONNECTED:
    default:
        // 重试间隔逐次翻倍，最长 60 秒
        retryCount++;
        // The first retry waits 1 s, then 2, 4, 8, 16 and 32 s; the seventh would be 64 s and is
        // capped to 60, which then repeats.
        if (retryCount > 1) {
            retryInterval = retryInterval * 2;

            if (retryInterval > 60) {
                retryInterval = 60;
            }
        }

        // Removing first keeps at most one retry pending.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, retryInterval * 1000);
        break;
    }
}

    private void tryConnect() {
        if (isDelayed()) {
            return;
        }

        // When in the background or offline nothing happens and nothing is rescheduled, so a later
        // event or checkConnection has to trigger the next attempt.
        if (AppHolder.foreground
                && DeviceInfo.isNetworkConnected(AppHolder.getContext())) {
            // A connect is starting now, so a queued retry would be redundant.
            mHandler.removeCallbacks(mRunnable);

            SessionManager.getInstance().connect();
        }
    }

    private void onNetworkChanged(boolean avail) {
        // 判断网络变了，那么重连

        int vt = DeviceInfo.getNetworkType(AppHolder.getContext());
        // Reconnects only when the network is up and availability flipped, the type changed, or
        // the session asks for it; a second "available" report on the same network is ignored.
        if (avail && (avail != networkAvailable || vt != networkType || SessionManager.getInstance().shouldReconnect())) {
            reset();

            tryConnect();
        }

        // Stored after the check so the next event compares against this one.
        networkAvailable = avail;
        networkType = DeviceInfo.getNetworkType(AppHolder.getContext());
    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            tryConnect();
        }
    };

    // 设置间隔几秒，默认还没设置
    public void setDelay(int elapse) {
        // Any non-zero value suspends reconnects; a repeat call restarts the timer. setDelay(30)
        // blocks for 30 s, then delayRunnable resets the backoff and connects.
        delaySeconds = elapse;

        mHandler.removeCallbacks(delayRunnable);
        mHandler.postDelayed(delayRunnable, delaySeconds * 1000);
    }

    Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            delaySeconds = 0;

            reset();

            tryConnect();
        }
    };

    boolean isDelayed() {
        return delaySeconds != 0;
    }

    private boolean networkAvailable;


    // 网络可用时重置并重新连接
    public void checkConnection() {
        // Uses the last recorded availability, not a live check.
        if (networkAvailable) {
            reset();

            tryConnect();
        }
    }

}
