/*
 * Runs SessionManager and SocketClient against a local GameBackend: connect, wait for login, then
 * check the state events, what the backend received, and that requests are accepted only after
 * login. setUp resets SDK statics, closes the backend's sockets and waits until the session
 * settles in DISCONNECTED or CONNECTING before forcing DISCONNECTED, so leftover reconnection from
 * a previous test does not overlap the new one. The second test expects the session to log in
 * again after the server drops it.
 */
package connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppHolder;

import gamebackend.GameBackend;

import eventbus.EventBus;
import eventbus.EventListener;
import eventbus.EventType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import request.EventRequest;
import store.ConfigStore;
import testutil.Backend;
import testutil.Sdk;

/** The JSON realtime session against the backend stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class RealtimeSessionTest {
    private GameBackend backend;
    private final SessionManager session = SessionManager.getInstance();

    @Before
    public void setUp() {
        Sdk.reset();
        backend = Backend.get();
        backend.closeSockets();
        Backend.await(() -> session.getState() == SessionManager.State.DISCONNECTED || session.getState() == SessionManager.State.CONNECTING);
        session.setState(SessionManager.State.DISCONNECTED);
    }

    @Test
    public void connectsGreetsLogsInAndSendsRequestsOnlyOnceLoggedIn() {
        // The backend's received log spans tests, so this index marks where this test's traffic
        // begins.
        int before = backend.received().size();
        assertFalse("refused before login", SocketClient.getInstance().sendRequest(new message.Request()));
        final List<Object> states = new ArrayList<>();
        EventBus.getInstance().register(new EventListener() {
            @Override
            public void onEvent(EventType type, Object data) {
                states.add(data);
            }
        }, EventType.CONNECTION_STATE_CHANGED);

        session.connect();
        Backend.await(session::isLoggedIn);
        // The first state event must be CONNECTING; CONNECTED may come anywhere after it.
        assertEquals(SessionManager.State.CONNECTING, states.get(0));
        assertTrue(states.contains(SessionManager.State.CONNECTED));
        List<String> received = backend.received().subList(before, backend.received().size());
        // The second message after the mark is the login, which carries a token.
        assertTrue("hello, then the login", received.size() >= 2);
        assertTrue(received.get(1).contains("\"token\""));
        assertTrue("the login answer's billing config is kept", ConfigStore.getInstance().getConfig() != null);

        EventRequest event = new EventRequest();
        event.data.eventId = 7;
        assertTrue(SocketClient.getInstance().sendRequest(new message.Request()));
        // Exactly one more message must arrive: the request sent after login.
        Backend.await(() -> backend.received().size() == before + 3);
    }

    @Test
    public void theReconnectManagerBringsTheSessionBackAfterTheServerCloses() {
        // its network check asks for the connectivity service by a hidden name, ""
        Sdk.connectivityUnderHiddenName();
        AppHolder.foreground = true;
        session.connect();
        Backend.await(session::isLoggedIn);
        backend.closeSockets();
        // Waiting for DISCONNECTED first proves the drop was seen, so the following login wait
        // cannot pass on the old session.
        Backend.await(() -> session.getState() == SessionManager.State.DISCONNECTED);
        Backend.await(session::isLoggedIn);
    }
}
