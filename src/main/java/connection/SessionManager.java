/*
 * Holds the single realtime session state, which starts DISCONNECTED and is written only through
 * setState. A change is published only when the new state differs, so setting the same state again
 * sends no event. connect marks CONNECTING before asking connection.SocketClient to connect, while
 * reaching LOGGED_IN starts socket.SocketClient, which is a different class.
 */
package connection;

import eventbus.EventBus;
import eventbus.EventType;

/** The realtime session's state; every change is told on the event bus as CONNECTION_STATE_CHANGED. */
public class SessionManager {
    public enum State {
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        LOGGED_IN
    }

    private static SessionManager instance;
    private State state = State.DISCONNECTED;

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void init() {
    }

    public void connect() {
        setState(State.CONNECTING);
        SocketClient.getInstance().connect();
    }

    public State getState() {
        return state;
    }

    public boolean isLoggedIn() {
        return state == State.LOGGED_IN;
    }

    /** Whether a changed network should bring the session up again. */
    public boolean shouldReconnect() {
        // Only DISCONNECTED answers true, so a session that is CONNECTING or CONNECTED is left
        // alone when the network changes.
        return state == State.DISCONNECTED;
    }

    public void setState(State newState) {
        if (state != newState) {
            state = newState;
            // Dispatched before the LOGGED_IN follow-up, so bus listeners such as NetworkMonitor
            // are told of the new state first.
            EventBus.getInstance().dispatch(EventType.CONNECTION_STATE_CHANGED, newState);
            // the text client's requests wait for this session: it comes up once the session is ready
            if (newState == State.LOGGED_IN) {
                socket.SocketClient.getInstance().connect();
            }
        }
    }
}
