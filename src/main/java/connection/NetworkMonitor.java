/*
 * Drives reconnection of the realtime session from event-bus signals. init registers for four
 * events and snapshots the current network. After that, network changes and connect checks call
 * tryConnect at once, a DISCONNECTED state schedules a retry on the main looper with a doubling
 * delay, and LOGGED_IN clears all retry state. tryConnect acts only when no server delay is set,
 * the app is in the foreground and the network is up. setDelay blocks every attempt for a number
 * of seconds, after which delayRunnable clears the delay and tries again.
 */
package connection;

import android.os.Handler;
import android.os.Looper;

import eventbus.EventBus;
import eventbus.EventListener;
import eventbus.EventType;
import tracking.EventTracker;

import com.appsflyer.AppHolder;

public class NetworkMonitor  implements EventListener{

    private static NetworkMonitor instance;
    private int lastNetworkType;
    /**
     * A nonzero value means a pause was requested; while it is set, scheduleRetry and tryConnect
     * return at once.
     */
    private int delaySeconds;
    private boolean lastConnected;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean retryScheduled = false;
    private int failureCount = 0;
    /**
     * Seconds before the next retry: it starts at 1, doubles from the second failure on, and is
     * capped at 60.
     */
    private int retryDelaySeconds = 1;

    public static NetworkMonitor getInstance(){
        if(instance==null)
            instance = new NetworkMonitor();
        return instance;
    }

    public void init() {
        EventBus.getInstance().register(this, EventType.NETWORK_CHANGED);
        EventBus.getInstance().register(this, EventType.CONNECTION_STATE_CHANGED);
        EventBus.getInstance().register(this, EventType.CONNECT_CHECK);
        EventBus.getInstance().register(this, EventType.STATUS_EVENT);

        this.lastConnected = device.DeviceInfo.isNetworkConnected(AppHolder.getContext());
        this.lastNetworkType = device.DeviceInfo.getNetworkType(AppHolder.getContext());

        // Clears any retry left over from an earlier init.
        resetRetry();
    }

    public void resetRetry(){
        // The pending retry is removed first, so that a stale runnable can't reconnect after the
        // counters restart.
        mHandler.removeCallbacks(mRunnable);
        this.retryScheduled = false;
        this.failureCount = 0;
        this.retryDelaySeconds = 1;
    }

    @Override
    public void onEvent(EventType event, Object data) {
        switch (event) {
            case NETWORK_CHANGED:
                // The payload must be a Boolean; a null one would throw on unboxing.
                this.onNetworkChanged((Boolean) data);
                break;

            case CONNECTION_STATE_CHANGED:
                this.handleState((SessionManager.State) data);
                break;

            case CONNECT_CHECK:
                this.onConnectionCheck();
                break;
            case STATUS_EVENT:
                this.noop();
                break;

            default:
                break;
        }
    }

    private void noop(){
        // do nothing
    }

    Runnable mRunnable= new Runnable() {
        public void run() {
            tryConnect();
        }
    };

    private void onConnectionCheck() {
        // A check while logged in is ignored; in every other state, CONNECTING included, it tries
        // to connect.
        if(SessionManager.getInstance().isLoggedIn())
            return;

        this.tryConnect();
    }

    private void handleState(SessionManager.State state){
        switch (state){
            case LOGGED_IN:
                // Success clears the backoff and any delay, so the next drop starts again at 1
                // second.
                resetRetry();
                delaySeconds = 0;
                return;

            case DISCONNECTED:
                if(channel.ChannelManager.getInstance().isActive())
                    EventTracker.setEnabled(false);

                this.scheduleRetry();
                return;

            default:
                return;
        }
    }

    Runnable delayRunnable = new Runnable() {
        public void run() {
            // The delay is cleared first so that tryConnect passes its isDelayed check.
            delaySeconds = 0;
            resetRetry();
            tryConnect();
        }
    };

    private void scheduleRetry(){
        // While a delay is running no retry is queued, because delayRunnable makes the next
        // attempt instead.
        if(this.isDelayed()){
            return;
        }
        SessionManager.State clientState = SessionManager.getInstance().getState();
        // Only a DISCONNECTED state reaches the failure count; the other three states of the enum
        // return here.
        switch(clientState) {
            case LOGGED_IN:
            case CONNECTING:
            case CONNECTED:
                return;
        }

        // Worked delays: failures 1 through 7 give 1, 2, 4, 8, 16, 32 and 60 seconds, since
        // doubling starts only at the second failure and 64 is capped to 60.
        failureCount++;
        if (failureCount > 1) {
            this.retryDelaySeconds *= 2 ;
            if(retryDelaySeconds > 60){
                retryDelaySeconds = 60;
            }
        }

        // Any queued retry is replaced, so at most one is ever pending.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, this.retryDelaySeconds * 1000);
    }

    private void tryConnect(){
        if(this.isDelayed()){
            return;
        }
        // In the background or offline nothing happens and nothing is rescheduled, so a later
        // network change, connect check or retryIfConnected must start the next attempt.
        if( AppHolder.foreground){
            if( device.DeviceInfo.isNetworkConnected(AppHolder.getContext())) {
                // The queued retry is dropped because this call is itself the attempt.
                mHandler.removeCallbacks(mRunnable);
                SessionManager.getInstance().connect();
            }
        }
    }

    private void onNetworkChanged(boolean connected){
        int net_type = device.DeviceInfo.getNetworkType(AppHolder.getContext());

        // A connect is triggered only while connected, and only when the network was just
        // regained, its type changed, or the session is DISCONNECTED; staying on the same network
        // while CONNECTED does nothing.
        if(connected){
            if(  (connected && connected!=this.lastConnected) ||
                    (!connected && connected!=this.lastConnected) ||
                    (net_type!=this.lastNetworkType) ||
                    SessionManager.getInstance().shouldReconnect() ) {
                this.resetRetry();
                this.tryConnect();
            }
        }
        // Updated even while disconnected, so the next connected event counts as a change.
        this.lastConnected = connected;
        this.lastNetworkType = device.DeviceInfo.getNetworkType(AppHolder.getContext());
    }

    public void setDelay(int delaySeconds){
        // The value is in seconds; setDelay(0) posts delayRunnable with no wait, which resets the
        // retry state and tries at once.
        this.delaySeconds = delaySeconds;

        // A second call restarts the window from now rather than adding to the first one.
        mHandler.removeCallbacks(delayRunnable);
        mHandler.postDelayed(delayRunnable, this.delaySeconds * 1000);
    }

    boolean isDelayed(){
        return this.delaySeconds != 0;
    }



    /**
     *  Retry if connected.
     */
    public void retryIfConnected(){
        // Uses the last state recorded by init or onNetworkChanged, not a fresh query of the
        // network.
        if(lastConnected){
            this.resetRetry();
            this.tryConnect();
        }
    }


}
