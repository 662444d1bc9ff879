/*
 * Runs the Play purchase path end to end under Robolectric. PlayStoreStandIn supplies products and
 * purchases, GameSdkBridge starts billing and launches flows, and the shared GameBackend records
 * what the SDK sends. setUp resets singleton state, registers the in-app product gems on both
 * sides, and starts the game activity disconnected. Each test then logs in and inspects the
 * backend messages sent since setUp and the messages handed to the game.
 */
package purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bridge.GameActivity;
import bridge.GameSdkBridge;

import com.android.billingclient.api.PlayStoreStandIn;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.unity3d.player.UnityPlayer;

import connection.SessionManager;

import gamebackend.GameBackend;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Backend;
import testutil.Sdk;

/**
 * Play purchases through the Play stand-in and the game's order backend stand-in. The order id is read from the
 * purchase under a hidden key, "", so the purchases carry it there too.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private GameBackend backend;
    /**
     * Number of backend messages already received at the end of setUp. sent() looks only past it,
     * so traffic from earlier tests and from setup is ignored.
     */
    private int before;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        UnityPlayer.clear();
        backend = Backend.fresh();
        // The backend lists gems as an in-app product and Play knows its details, so the product
        // list handed to the game can carry the $0.99 price.
        backend.inAppProducts.put(new JSONObject().put("productId", "gems"));
        PlayStoreStandIn.registerProduct(new SkuDetails(new JSONObject().put("productId", "gems").put("type", "inapp")
                .put("price", "$0.99").put("price_amount_micros", 990000).put("title", "Gems").toString()));
        Robolectric.buildActivity(GameActivity.class).setup();
        // Closes any connection the activity's start opened and marks the session disconnected, so
        // logIn drives a fresh connect and login.
        backend.closeSockets();
        SessionManager.getInstance().setState(SessionManager.State.DISCONNECTED);
        before = backend.received().size();
    }

    /** The game starts the SDK, which connects and logs in. */
    private void logIn() {
        GameSdkBridge.init("");
        // Polls the main looper until SessionManager reports a login.
        Backend.await(SessionManager.getInstance()::isLoggedIn);
    }

    private static List<String> toGame() {
        // The third element of each UnityPlayer message is its payload.
        return UnityPlayer.messages().stream().map(m -> m[2]).collect(Collectors.toList());
    }

    private List<String> sent(String part) {
        // Takes the messages from before up to the current size and keeps those containing part,
        // so an order id counts every message that mentions it.
        return backend.received().subList(before, backend.received().size()).stream()
                .filter(m -> m.contains(part)).collect(Collectors.toList());
    }

    private static Purchase purchase(String orderId) throws Exception {
        // The purchase token is derived from the order id (o-1 gives t-o-1), so each purchase has
        // its own token; the signature is fixed.
        return new Purchase(new JSONObject().put("productId", "gems").put("orderId", orderId).put("", orderId)
                .put("purchaseToken", "t-" + orderId).toString(), "sig");
    }

    @Test
    public void theLoginsProductsAreLoadedFromPlayAndHandedToTheGameAndOwnedPurchasesAreRestored() throws Exception {
        // Owned before login, so it can reach the backend only through the restore that runs at
        // login.
        PlayStoreStandIn.addOwned(purchase("o-0"));
        logIn();
        Backend.await(() -> toGame().stream().anyMatch(m -> m.contains("gems") && m.contains("$0.99")));
        assertTrue(GameSdkBridge.isBillingInitSuccess());
        // in-app and subscription queries both ask for the hidden type "": the owned purchase comes back twice
        Backend.await(() -> sent("o-0").size() == 2);
    }

    @Test
    public void aCancelledFlowSendsNothingAndAPurchaseIsVerifiedWithTheBackend() throws Exception {
        logIn();
        Backend.await(GameSdkBridge::isBillingInitSuccess);
        // No purchase is queued, so this flow returns none, and no message with purchaseData may
        // be sent.
        GameSdkBridge.launchBillingFlow("gems");
        Backend.await(() -> true);
        assertTrue(sent("purchaseData").isEmpty());

        // A queued purchase is what the next billing flow returns.
        PlayStoreStandIn.queuePurchase(purchase("o-1"));
        GameSdkBridge.launchBillingFlow("gems");
        Backend.await(() -> sent("purchaseData").size() == 1);
        assertTrue(sent("purchaseData").get(0).contains("o-1"));
    }

    @Test
    public void aVerificationStaysPendingAndIsSentAgainWhenTheSessionComesBack() throws Exception {
        logIn();
        Backend.await(GameSdkBridge::isBillingInitSuccess);
        PlayStoreStandIn.queuePurchase(purchase("o-2"));
        GameSdkBridge.launchBillingFlow("gems");
        // Waits for the first send of o-2 before the connection is dropped.
        Backend.await(() -> sent("o-2").size() == 1);

        // the reconnect manager's network check asks for the connectivity service by a hidden name, ""
        Sdk.connectivityUnderHiddenName();
        // Closing the sockets from the backend side drops the session; after reconnecting, o-2
        // must be sent a second time.
        backend.closeSockets();
        Backend.await(() -> SessionManager.getInstance().getState() == SessionManager.State.DISCONNECTED);
        Backend.await(() -> sent("o-2").size() == 2);
    }

    @Test
    public void anOrderIsConsumedOnceAndTheBackendsPurchaseListReachesTheGame() throws Exception {
        // A purchase the backend already holds; the login's purchase list carries it to the game.
        backend.purchases.put(new JSONObject().put("id", "gems").put("orderId", "o-3").put("expireTime", 0));
        logIn();
        Backend.await(() -> toGame().stream().anyMatch(m -> m.contains("o-3")));

        // o-3 is consumed twice and o-4 once; the counts below expect one send per order id, so
        // the repeat for o-3 must not be sent.
        GameSdkBridge.consumeBillingIapPurchase("o-3");
        GameSdkBridge.consumeBillingIapPurchase("o-3");
        GameSdkBridge.consumeBillingIapPurchase("o-4");
        // Waits until at least two messages carrying an orderId have arrived before counting.
        Backend.await(() -> sent("\"orderId\"").size() >= 2);
        Backend.await(() -> true);
        assertEquals(1, sent("o-3").size());
        assertEquals(1, sent("o-4").size());
    }
}
