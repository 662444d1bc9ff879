/*
 * Drives GameSdkBridge's static entry points the way the game engine calls them, then checks what
 * reaches the engine through UnityPlayer messages and ExportJavaFunction callbacks, what the
 * backend receives and which activities are started. Every test begins in setUp, which resets SDK
 * statics, clears both recorders, takes a fresh GameBackend with its sockets closed, marks the
 * session disconnected and seeds two remote config values before launching GameActivity. Most
 * tests call GameSdkBridge.init first and then poll with Backend.await, because login, billing and
 * socket opening finish on other threads.
 */
package bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.PlayStoreStandIn;
import com.android.billingclient.api.SkuDetails;
import com.unity3d.player.UnityPlayer;

import connection.SessionManager;

import gamebackend.GameBackend;

import java.util.List;
import java.util.stream.Collectors;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testutil.Backend;
import testutil.Sdk;
import testutil.Statics;

/** The engine's calls on GameSdkBridge, through the SDK, to what the engine and the stand-ins receive. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private GameBackend backend;
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        UnityPlayer.clear();
        ExportJavaFunction.clear();
        // SdkManager's private enabled flag is switched off through reflection before the activity
        // is built.
        Statics.field(SdkManager.getInstance(), "enabled", false);
        backend = Backend.fresh();
        // Closing sockets and forcing DISCONNECTED means each test begins with no open connection
        // and a session that is not logged in.
        backend.closeSockets();
        SessionManager.getInstance().setState(SessionManager.State.DISCONNECTED);
        // These two values are what getEnableFunc("music") and getNumberValue("volume", 0f) read
        // back in the locale test.
        backend.remoteConfig.put("music", true).put("volume", 0.5);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * Gathers the third element of every recorded ExportJavaFunction call whose first element
     * equals name, in call order; for example callback("net") holds what the bridge answered to
     * checkNetworkAvailable("net").
     */
    private static List<Object> callback(String name) {
        return ExportJavaFunction.calls().stream().filter(c -> name.equals(c[0])).map(c -> c[2])
                .collect(Collectors.toList());
    }

    @Test
    public void whatTheGameMissedBeforeInitIsReplayedWhenItStartsTheSdk() throws Exception {
        // The product is registered both in the backend's product list and with the billing
        // client's product registry, so billing init can find it and load its price.
        backend.inAppProducts.put(new JSONObject().put("productId", "gems"));
        PlayStoreStandIn.registerProduct(new SkuDetails(new JSONObject().put("productId", "gems")
                .put("price", "$0.99").put("price_amount_micros", 990000).toString()));
        SessionManager.getInstance().connect();
        Backend.await(GameSdkBridge::isBillingInitSuccess);
        assertTrue("held back while the game has not started the SDK", UnityPlayer.messages().isEmpty());

        // init is what releases the held messages; the wait then requires one that names the
        // product.
        GameSdkBridge.init("key");
        Backend.await(() -> UnityPlayer.messages().stream().anyMatch(m -> m[2].contains("gems")));
    }

    @Test
    public void deviceLocaleServerTimeAndRemoteConfigAnswerTheEngine() {
        GameSdkBridge.init("key");
        Backend.await(SessionManager.getInstance()::isLoggedIn);
        GameSdkBridge.checkNetworkAvailable("net");
        GameSdkBridge.getCountryCode("country");
        GameSdkBridge.getIpCountryCode("ip");
        GameSdkBridge.checkBillingInit("billing");
        assertEquals(false, callback("net").get(0));
        assertEquals("US", callback("country").get(0));
        assertEquals("the region of the backend's login answer", "US", callback("ip").get(0));
        // Only the number of billing answers is checked, one per checkBillingInit call, not their
        // value.
        assertEquals(1, callback("billing").size());
        // the separator the code splits the locale by is hidden, "": the first two characters stay
        assertEquals("en", GameSdkBridge.countryLanguageCode());
        // Server time must lie within a minute of the local clock, and the double form must match
        // the long form within one second.
        assertTrue(Math.abs(GameSdkBridge.serverTimeMillisLong() - System.currentTimeMillis()) < 60_000);
        assertEquals((double) GameSdkBridge.serverTimeMillisLong(), GameSdkBridge.serverTimeMillis(), 1000);

        assertTrue(GameSdkBridge.getEnableFunc("music"));
        assertEquals(0.5f, GameSdkBridge.getNumberValue("volume", 0f), 0f);
        // A key absent from remote config returns the caller's default.
        assertEquals("d", GameSdkBridge.getStringValue("absent", "d"));

        // The store intent is started through the main looper, which must be idled before the
        // started activity can be read.
        GameSdkBridge.openAppInPlay("com.example.game");
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.game", store.getDataString());
    }

    @Test
    public void orderCallsGoToTheBackendOverTheTextClientOnceLoggedIn() {
        // A copy-on-write list lets the listener add while Backend.await reads from the test
        // thread.
        List<Object> opened = new java.util.concurrent.CopyOnWriteArrayList<>();
        eventbus.EventBus.getInstance().register((type, data) -> opened.add(type), eventbus.EventType.SOCKET_OPEN);
        GameSdkBridge.init("key");
        Backend.await(SessionManager.getInstance()::isLoggedIn);
        Backend.await(() -> !opened.isEmpty());
        // Taking the count only after the text socket has opened keeps login traffic out of it, so
        // the two order calls must add at least two further messages.
        int before = backend.received().size();
        GameSdkBridge.refreshOrders();
        GameSdkBridge.stuffCreate(3, "x");
        Backend.await(() -> backend.received().size() >= before + 2);
    }

    @Test
    public void anActiveUpdateNoticeInTheLaunchAnswerShowsTheDialogThatOpensItsUrl() throws Exception {
        GameSdkBridge.init("key");
        shadowOf(Looper.getMainLooper()).idle();
        // The launch answer is passed in directly as a JSON string whose data.updateInfo is active
        // and carries a description and a url.
        abroadlauncher.AbroadLauncher.getInstance().onLaunchAnswer(new JSONObject().put("data", new JSONObject()
                .put("updateInfo", new JSONObject().put("active", true).put("description", "New version")
                        .put("url", "https://example.com/update"))).toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New version", shadowOf(dialog).getMessage().toString());
        // Clicking the positive button starts a view intent for the notice url once the looper
        // idles, and the game activity is not finished by it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://example.com/update", open.getDataString());
        assertFalse(game.isFinishing());
    }
}
