/*
 * Runs the network layers against a local GameBackend: StrategyManager racing domain urls, the
 * binary realtime client from RealtimeClientHolder with its frames and packets, the text
 * SocketClient fed by MessageRouter, and HttpUtil. Each test resets SDK statics and waits with
 * Backend.await, since answers arrive on network threads. The backend logs the raw frames it
 * receives as hex, which the tests parse back through FrameUtil and PacketCodec.
 */
package domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import codec.FrameUtil;
import codec.PacketCodec;

import com.appsflyer.AppHolder;

import common.StorageUtils;

import connection.SessionManager;

import gamebackend.GameBackend;

import eventbus.EventBus;
import eventbus.EventType;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import realtime.RealtimeClientHolder;

import net_abroad.NetResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import router.MessageRouter;
import testutil.Backend;
import testutil.Sdk;
import http.HttpUtil;

/** The realtime clients, the domain racer and the HTTP helper against the backend stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * Nothing listens on port 1 of the loopback address, so connections to it are refused.
     */
    private static final String REFUSED = "ws://127.0.0.1:1/";
    private GameBackend backend;

    @Before
    public void setUp() {
        Sdk.reset();
        backend = Backend.get();
    }

    @Test
    public void theRacerPicksTheLiveDomainKeepsItsWeightAndFailsWhenNoneAnswers() throws Exception {
        AtomicReference<String> chosen = new AtomicReference<>();
        AtomicReference<Boolean> failed = new AtomicReference<>(false);
        // onSuccess records the winning url and cancels that request; onFailure is called when no
        // url answers.
        StrategyManager.Listener listener = new StrategyManager.Listener() {
            @Override
            public void onSuccess(DomainRequest request, NetResponse response) {
                chosen.set(request.getUrl());
                request.cancel();
            }

            @Override
            public void onFailure() {
                failed.set(true);
            }
        };
        // The live url is the backend's server setting plus a path; REFUSED is listed first, so
        // the winner is chosen by answering, not by position.
        String live = System.getProperty(com.appsflyer.GameServers.SERVER_SETTING) + "live";
        StrategyManager.getInstance().load(new String[]{REFUSED, live}, listener);
        Backend.await(() -> chosen.get() != null);
        assertEquals(live, chosen.get());
        // the weights are kept in prefs under their hidden key ""
        assertTrue(new JSONObject(StorageUtils.getByKey(AppHolder.getContext(), "", "")).has(live));

        // With only the refused url, the listener's onFailure must be called.
        StrategyManager.getInstance().load(new String[]{REFUSED}, listener);
        Backend.await(failed::get);
    }

    @Test
    public void theBinaryClientGreetsAnswersRequestsByIdAndDeliversPushes() throws Exception {
        // The realtime url is stored in prefs before createClient, which connects to it.
        StorageUtils.putAndCommitKey(AppHolder.getContext(), "", System.getProperty(com.appsflyer.GameServers.SERVER_SETTING) + "rt");
        int before = backend.received().size();
        RealtimeClientHolder.getInstance().createClient();
        Backend.await(() -> backend.received().size() > before);
        // handshake frame: type 1, a 36-character id
        assertTrue(backend.received().get(before).startsWith("01000024"));

        List<String> replies = new CopyOnWriteArrayList<>();
        // send returns true once the message is sent, and its callback receives the backend's
        // reply, which echoes the route.
        assertTrue(realtime.EventReporter.getInstance().send("shop.buy", new JSONArray().put(1).toString(),
                reply -> replies.add(reply.payload)));
        Backend.await(() -> !replies.isEmpty());
        JSONObject echo = new JSONObject(replies.get(0));
        assertEquals("shop.buy", echo.getString("route"));

        // the record request carries the ids it is given
        int sent = backend.received().size();
        gamedata.DataManager.getInstance().requestByIds(java.util.Arrays.asList(3, 4));
        Backend.await(() -> backend.received().size() > sent);
        // The logged hex becomes bytes, the frame body is decoded as a packet, and that packet's
        // body is read as UTF-8; the ids go out as strings.
        byte[] frame = okio.ByteString.decodeHex(backend.received().get(sent)).toByteArray();
        String body = new String(PacketCodec.decode(FrameUtil.parseFrame(frame).getBody()).getBody(), StandardCharsets.UTF_8);
        assertTrue(body, body.contains("[\"3\",\"4\"]"));

        List<String> pushes = new CopyOnWriteArrayList<>();
        // A push on an unsubscribed route is sent first, so the first entry received proves that
        // pushes are filtered by route.
        RealtimeClientHolder.getInstance().getClient().subscribe("news", (PacketCodec.Packet p) -> pushes.add(p.getJson().toString()));
        backend.push("other", "{\"n\":0}");
        backend.push("news", "{\"n\":1}");
        Backend.await(() -> !pushes.isEmpty());
        assertEquals("{\"n\":1}", pushes.get(0));

        // a data frame reaches the game's text listener though the login gave no heartbeat interval
        List<Object> texts = new CopyOnWriteArrayList<>();
        EventBus.getInstance().register((type, payload) -> texts.add(((protocol.Reply) payload).payload), EventType.REALTIME_TEXT);
        backend.sendData("{\"d\":1}");
        Backend.await(() -> !texts.isEmpty());
        assertEquals("{\"d\":1}", texts.get(0));
        // the login reply's status and config share the hidden key "": it can't be applied
        assertFalse(RealtimeClientHolder.getInstance().getClient().isConnected());
    }

    @Test
    public void theTextClientSendsTheRoutersRequestsOnceTheSessionIsLoggedIn() {
        // The session must be logged in before the text client connects, and the count is taken
        // after SOCKET_OPEN so that only the refresh request counts as new traffic.
        SessionManager.getInstance().setState(SessionManager.State.DISCONNECTED);
        SessionManager.getInstance().connect();
        Backend.await(SessionManager.getInstance()::isLoggedIn);
        List<Object> opened = new CopyOnWriteArrayList<>();
        EventBus.getInstance().register((type, data) -> opened.add(type), EventType.SOCKET_OPEN);
        socket.SocketClient.getInstance().connect();
        Backend.await(() -> !opened.isEmpty());
        int before = backend.received().size();
        MessageRouter.getInstance().requestRefresh();
        Backend.await(() -> backend.received().size() > before);
    }

    @Test
    public void httpPostAndGetReachTheBackendAndARefusedCallAnswersNull() {
        String url = backend.httpUrl("/store");
        // post returns the backend's answer, which includes an id; get then lists the stored body
        // as a JSON string inside an array. Refused calls return null instead of throwing.
        assertTrue(HttpUtil.post(url, "{\"a\":1}").contains("\"id\""));
        assertEquals("[\"{\\\"a\\\":1}\"]", HttpUtil.get(url));
        assertNull(HttpUtil.get("http://127.0.0.1:1/"));
        assertNull(HttpUtil.post("http://127.0.0.1:1/", "{}"));
    }
}
