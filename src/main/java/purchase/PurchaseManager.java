/*
 * Bridges the billing library, the socket server and the app callbacks for purchases. register()
 * starts billing and subscribes to the event bus. After login, applyHolder() queries store prices
 * for the configured products, and onSetupComplete() reports the priced ones. Each purchase the
 * billing layer reports is either sent to the server as an order or, if a synced purchase still
 * covers it, kept in the local list. Verify requests wait in the pending map, keyed by order id,
 * until the server answers with code 200 or -1. That map is saved on pause and loaded on resume,
 * and it is resent after each login.
 */
package purchase;

import playbilling.BillingCallback;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import bridge.CallbackDelegate;

import connection.SessionManager;
import connection.SocketClient;

import com.appsflyer.SdkInitializer;
import com.appsflyer.SdkLog;
import com.appsflyer.AppHolder;
import com.appsflyer.StoreProduct;
import com.appsflyer.Subscription;

import eventbus.EventBus;
import eventbus.EventListener;
import eventbus.EventType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import model.ConfigModel;
import model.PurchaseModel;

import realtime.RealtimeClientHolder;

import tracking.EventTracker;

import playbilling.BillingApi;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

import request.ConsumeRequest;
import request.OrderRequest;
import request.VerifyRequest;

import response.ServerResponse;

import util_abroad.DataUtils;

import store.AppStore;
import store.ConfigStore;
import store.PurchaseStore;

import strings.StringCipher;

public class PurchaseManager implements BillingCallback, EventListener {

    /**
     * Created lazily on the first getInstance() call and then reused, so the listener and billing
     * callback registered in register() stay on one object.
     */
    private static PurchaseManager instance;


    private static String TAG;

    static {
        TAG = StringCipher.decode(new byte[]{}, "");
    }

    /**
     * Product config taken from the stored config in applyHolder(); stays null until a login
     * delivers one, and onSetupComplete() reports nothing while it is null.
     */
    public ConfigModel.ProductConfig holder;
    /**
     * Verify requests the server has not yet settled, keyed by order id; filled by queueRequest()
     * and loadPending(), emptied by server results, retryPending() and savePending().
     */
    private Map<String, VerifyRequest> pending = new HashMap<>();
    /**
     * Purchases whose expiry was still in the future when added; removeExpired() prunes it as time
     * passes.
     */
    private final List<PurchaseModel.Purchase> purchases = new LinkedList<>();

    public static PurchaseManager getInstance() {
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    public void init() {
    }

    public boolean isBillingInitSuccess() {
        return BillingApi.isBillingInitSuccess();
    }

    /**
     * Sends a consume request at most once per order id, using the persisted set of consumed ids
     * as the guard.
     */
    public void consumeBillingIapPurchase(String orderId) {
        HashSet<String> consumed = loadConsumedSet();
        if (consumed.contains(orderId)) {
            return;
        }

        ConsumeRequest consume = new ConsumeRequest();
        consume.data.orderId = orderId;

        // The id is recorded only when the send reports success, so a failed send leaves the order
        // free to be consumed again on a later call.
        boolean success = SocketClient.getInstance().sendRequest(consume);
        if (success) {
            consumed.add(orderId);
            saveConsumedSet(consumed);
        }
    }

    /**
     * Parses the stored JSON into a set of order ids; a missing value, null parse result or any
     * exception gives an empty set, so callers never get null.
     */
    private HashSet<String> loadConsumedSet() {
        try {
            String json = DataUtils.getString(
                    AppHolder.getContext(),
                    StringCipher.decode(new byte[]{}, ""),
                    true
            );
            final HashSet list = SdkInitializer.gson().fromJson(json,
                    new TypeToken<Set<String>>() {
                    }.getType());
            return list == null ? new HashSet<>() : list;
        } catch (Exception e) {
        }
        return new HashSet<>();
    }

    /**
     * Serializes the whole set over the stored value; returns false instead of throwing if
     * serialization or storage fails.
     */
    private boolean saveConsumedSet(HashSet<String> set) {
        try {
            DataUtils.putString(
                    AppHolder.getContext(),
                    StringCipher.decode(new byte[]{}, ""),
                    SdkInitializer.gson().toJson(set),
                    true);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Must run before purchases can flow: billing calls back into this object, and the three event
     * types subscribed here are routed by onEvent().
     */
    public void register(Activity activity) {
        // billing
        BillingApi.init(activity, this);

        //bind event
        EventBus.getInstance().register(this, EventType.RESPONSE);
        EventBus.getInstance().register(this, EventType.CONNECTION_STATE_CHANGED);
        EventBus.getInstance().register(this, EventType.PURCHASES_SYNCED);
    }


    private void addPurchase(PurchaseModel.Purchase p) {
        // expireTime is in seconds and the clock is in milliseconds; the long literal keeps the
        // product in long arithmetic, so 1,700,000,000 s becomes 1,700,000,000,000 ms with no int
        // overflow. An expiry equal to now still counts as live.
        if ((p.expireTime * 1000L >= RealtimeClientHolder.getInstance().getTimeMillis())) {
            // Removing before adding keeps one entry per purchase, as far as equals() matches
            // them, and moves it to the end of the list.
            purchases.remove(p);
            purchases.add(p);
            SdkLog.d(TAG, StringCipher.decode(new byte[]{}, "") + p.id);
        } else {
            SdkLog.d(TAG, StringCipher.decode(new byte[]{}, "") + p.id);
        }
    }

    @Override
    public void onPurchaseReceived(String iapId) {
        Log.v(TAG, StringCipher.decode(new byte[]{}, ""));
        // The argument is the purchase as a JSON string. getString throws if the id key is
        // missing, and the catch below then skips the purchase entirely.
        try {
            JSONObject json = new JSONObject(iapId);
            String billingIapId = json.getString(StringCipher.decode(new byte[]{66,71,10,0,70,90,70,124,1}, ""));
            List<PurchaseModel.Purchase> localPurchases = null;
            if (PurchaseStore.getInstance().purchaseInfo != null
                    && PurchaseStore.getInstance().purchaseInfo.purchases != null) {
                localPurchases = PurchaseStore.getInstance().purchaseInfo.purchases;
            }
            // With no synced purchase list yet, the server cannot already know this purchase, so
            // it is always sent as an order.
            if (localPurchases == null || localPurchases.size() == 0) {
                Log.v(TAG, StringCipher.decode(new byte[]{}, ""));
                handleOrder(json);
            } else {
                // An unknown id, or a match whose expiry has passed, also sends an order; only a
                // live match is kept locally without contacting the server.
                PurchaseModel.Purchase purchase = findPurchase(billingIapId);
                if (purchase == null) {
                    Log.v(TAG, StringCipher.decode(new byte[]{}, ""));
                    handleOrder(json);
                } else if ((purchase.expireTime * 1000L < RealtimeClientHolder.getInstance().getTimeMillis())){
                    Log.v(TAG, StringCipher.decode(new byte[]{}, ""));
                    handleOrder(json);
                } else {
                    Log.v(TAG, StringCipher.decode(new byte[]{}, ""));
                    addPurchase(purchase);
                }
            }
            SdkLog.d(TAG, StringCipher.decode(new byte[]{}, "") + (localPurchases == null || localPurchases.size() == 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A billing-verified purchase goes straight into the verify queue with its signature.
     */
    @Override
    public void onPurchaseVerified(String data, String sign) {
        Log.v(TAG, StringCipher.decode(new byte[]{}, ""));
        queueRequest(data, sign);
    }

    @Override
    public void onSetupComplete() {
        // Runs only once applyHolder() has set the config; until then prices cannot be matched to
        // products.
        if (holder != null) {
            if (holder.inappProducts != null) {
                List<StoreProduct> list = new LinkedList<StoreProduct>();
                for (ConfigModel.Product product : holder.inappProducts) {
                    String price = BillingApi.getPrice(product.productId);
                    // A product with no price text from billing has not been loaded by the store
                    // yet and is left out rather than reported without a price.
                    if (TextUtils.isEmpty(price)) {
                        continue;
                    }

                    StoreProduct p = new StoreProduct();
                    p.id = product.productId;
                    p.priceText = price;
                    p.price = BillingApi.getPriceAmount(product.productId);
                    p.type = StringCipher.decode(new byte[]{}, "");
                    list.add(p);
                }
                // Called even when every product was skipped, so the app receives an empty list
                // rather than no callback.
                CallbackDelegate.getInstance().onInAppProductsLoaded(list);
            }

            if (holder.subscriptions != null) {
                List<StoreProduct> list = new LinkedList<StoreProduct>();
                for (ConfigModel.Product product : holder.subscriptions) {
                    String price = BillingApi.getPrice(product.productId);
                    if (TextUtils.isEmpty(price)) {
                        continue;
                    }

                    StoreProduct p = new StoreProduct();
                    p.id = product.productId;
                    p.priceText = price;
                    p.price = BillingApi.getPriceAmount(product.productId);
                    p.type = StringCipher.decode(new byte[]{}, "");
                    list.add(p);
                }
                CallbackDelegate.getInstance().onSubscriptionProductsLoaded(list);
            }
        }
    }

    /**
     * Only a LOGGED_IN state triggers work; every other connection state is ignored.
     */
    private void handleEvent(SessionManager.State id) {
        switch (id) {
            case LOGGED_IN:
                applyHolder();
                break;
        }
    }

    /**
     * Runs on each login, so config changes picked up at login reach billing before the refresh.
     */
    private void applyHolder() {
        final ConfigModel.Holder holder = ConfigStore.getInstance().getConfig();
        // Any missing level of the config chain yields null, which skips the product query but not
        // the refresh and retry below.
        final ConfigModel.ProductConfig h = (holder == null || holder.billing == null || holder.billing.products == null) ? null : holder.billing.products;
        if (h != null) {
            this.holder = h;

            // A category missing from the config is passed to the query as a null array, not an
            // empty one.
            String[] subs = null;
            if (h.subscriptions != null) {
                subs = new String[h.subscriptions.size()];
                for (int i = 0; i < h.subscriptions.size(); i++) {
                    subs[i] = h.subscriptions.get(i).productId;
                }
            }

            String[] products = null;
            if (h.inappProducts != null) {
                products = new String[h.inappProducts.size()];
                for (int i = 0; i < h.inappProducts.size(); i++) {
                    products[i] = h.inappProducts.get(i).productId;
                }
            }

            // The public key is set before the query so that billing can check the purchases that
            // come back.
            BillingApi.setPublicKey(AppStore.getInstance().getAppInfo().billingKey);
            BillingApi.queryProducts(products, subs);
        }

        // Runs even without product config, so verify requests saved in a previous session are
        // resent after each login.
        BillingApi.refresh();
        retryPending();
    }

    /**
     * Turns the purchase JSON into an order request; any missing field becomes an empty string
     * rather than failing.
     */
    private void handleOrder(JSONObject json) {
        Log.v(TAG, StringCipher.decode(new byte[]{}, ""));
        EventTracker.track(StringCipher.decode(new byte[]{}, ""), 1, true);

        OrderRequest savedOrder = new OrderRequest();
        savedOrder.data.orderId = json.optString(StringCipher.decode(new byte[]{}, ""), "");
        savedOrder.data.packageName = json.optString(StringCipher.decode(new byte[]{}, ""), "");
        savedOrder.data.productId = json.optString(StringCipher.decode(new byte[]{}, ""), "");
        savedOrder.data.purchaseToken = json.optString(StringCipher.decode(new byte[]{}, ""), "");

        // The second tracking event fires only when the socket reports that the request was sent.
        if (SocketClient.getInstance().sendRequest(savedOrder)) {
            EventTracker.track(StringCipher.decode(new byte[]{}, ""), 1, true);
        }
    }

    /**
     * Sends a verify request now and also keeps it in pending, so it can be resent if no final
     * result arrives.
     */
    private void queueRequest(String data, String sign) {
        Log.v(TAG, StringCipher.decode(new byte[]{}, ""));
        EventTracker.track(StringCipher.decode(new byte[]{}, ""), 1, true);

        VerifyRequest r = new VerifyRequest();
        r.data.purchaseData = data;
        r.data.signature = sign;
        r.data.packageName = AppHolder.getContext().getPackageName();

        // The order id comes from the purchase data itself; data that is not valid JSON is still
        // sent but never stored in pending, so it will not be retried.
        try {
            final JSONObject json = new JSONObject(r.data.purchaseData);
            String orderId = json.optString(StringCipher.decode(new byte[]{}, ""), "");
            if (!TextUtils.isEmpty(orderId)) {
                pending.put(orderId, r);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (SocketClient.getInstance().sendRequest(r)) {
            EventTracker.track(StringCipher.decode(new byte[]{}, ""), 1, true);
        }
    }

    /**
     * Linear search of the synced purchases for the first one whose id matches; TextUtils.equals
     * also matches null to null. Returns null when nothing matches or nothing is synced.
     */
    PurchaseModel.Purchase findPurchase(String googleId) {
        List<PurchaseModel.Purchase> localPurchases;
        if (PurchaseStore.getInstance().purchaseInfo != null
                && PurchaseStore.getInstance().purchaseInfo.purchases != null) {
            localPurchases = PurchaseStore.getInstance().purchaseInfo.purchases;
        } else {
            localPurchases = null;
        }
        if (localPurchases != null && localPurchases.size() != 0) {
            for (final PurchaseModel.Purchase p : localPurchases) {
                if (TextUtils.equals(p.id, googleId)) return p;
            }
        }
        return null;
    }

    @Override
    public void onEvent(EventType eventId, Object obj) {
        // Each payload is cast by event type, so RESPONSE must carry a ServerResponse and
        // CONNECTION_STATE_CHANGED a SessionManager.State, or the cast throws.
        switch (eventId) {
            case RESPONSE:
                dispatchResponse((ServerResponse) obj);
                break;
            case CONNECTION_STATE_CHANGED:
                handleEvent((SessionManager.State) obj);
                break;
            case PURCHASES_SYNCED:
                reportPurchases();
                break;
        }
    }

    /**
     * Splits the synced purchases into subscriptions and one-time purchases not yet consumed, then
     * reports both lists to the app.
     */
    private void reportPurchases() {
        List<PurchaseModel.Purchase> serverPurchases;
        if (PurchaseStore.getInstance().purchaseInfo != null
                && PurchaseStore.getInstance().purchaseInfo.purchases != null) {
            serverPurchases = PurchaseStore.getInstance().purchaseInfo.purchases;
        } else {
            serverPurchases = null;
        }
        if (serverPurchases != null) {
            if (SdkLog.getDebug()) {
                Log.v(TAG, StringCipher.decode(new byte[]{}, "") + SdkInitializer.gson().toJson(serverPurchases));
            }

            List<Subscription> subscriptions = new LinkedList<>();
            List<com.appsflyer.PendingPurchase> pendingPurchases = new LinkedList<>();
            HashSet<String> consumedSet = loadConsumedSet();
            Set<String> currentOrderIds = new HashSet<>();

            for (PurchaseModel.Purchase p : serverPurchases) {
                // Subscriptions also go into the local live list, which is what lets
                // onPurchaseReceived() skip reordering them.
                if (BillingApi.isSubscription(p.id)) {
                    Subscription sp = new Subscription();
                    sp.id = p.id;
                    sp.expireTime = p.expireTime * 1000L;
                    subscriptions.add(sp);
                    addPurchase(p);
                } else {
                    // Every one-time order id is collected, consumed or not, so the pruning below
                    // keeps the ids the server still lists.
                    currentOrderIds.add(p.orderId);
                    if (consumedSet.contains(p.orderId)) {
                        continue;
                    }
                    com.appsflyer.PendingPurchase purchase = new com.appsflyer.PendingPurchase();
                    purchase.id = p.id;
                    purchase.orderId = p.orderId;
                    pendingPurchases.add(purchase);
                }
            }
            // remove record
            Iterator<String> it = consumedSet.iterator();
            // Drops consumed ids the server no longer reports. Example: consumed {A, B} and server
            // orders {B, C} means C is reported pending, B is skipped, and the saved set shrinks
            // to {B}.
            while (it.hasNext()) {
                String orderId = it.next();
                if (!currentOrderIds.contains(orderId)) {
                    it.remove();
                }
            }
            saveConsumedSet(consumedSet);

            Log.v(TAG, StringCipher.decode(new byte[]{}, ""));
            // Pending purchases are reported before subscriptions, and only when the synced list
            // is not null.
            CallbackDelegate.getInstance().onPendingPurchases(pendingPurchases);
            CallbackDelegate.getInstance().onSubscriptionsLoaded(subscriptions);
        }
    }

    // The response type selects the handler for its body
    private void dispatchResponse(ServerResponse r) {
        // type must not be null, because equals is called on it; a type that matches no branch is
        // ignored.
        String type = r.type;
        if (type.equals(StringCipher.decode(new byte[]{}, ""))) {
            removeExpired(r.body);
        } else if (type.equals(StringCipher.decode(new byte[]{}, ""))) {
            validateResponse(r);
        } else if (type.equals(StringCipher.decode(new byte[]{}, ""))) {
            handleCodeResponse(r);
        } else if (type.equals(StringCipher.decode(new byte[]{}, ""))) {
            handleResultResponse(r);
        }
    }

    private void validateResponse(ServerResponse r) {
        try {
            final JSONObject json = new JSONObject(r.body);
            json.has(StringCipher.decode(new byte[]{}, ""));
        } catch (JSONException e) {
        }
    }

    /**
     * Reads an int code from a nested result object; only code 0 is tracked, and an error field,
     * when there is no result object, is only logged. Parse errors are dropped silently.
     */
    private void handleCodeResponse(ServerResponse r) {
        Log.v(TAG, StringCipher.decode(new byte[]{}, ""));
        try {
            final JSONObject json = new JSONObject(r.body);
            if (json.has(StringCipher.decode(new byte[]{}, ""))) {
                JSONObject resultJson = json.getJSONObject(StringCipher.decode(new byte[]{}, ""));
                if (resultJson.has(StringCipher.decode(new byte[]{}, ""))) {
                    int code = resultJson.getInt(StringCipher.decode(new byte[]{}, ""));
                    Log.v(TAG, StringCipher.decode(new byte[]{}, "") + code);
                    if (code == 0) {
                        EventTracker.track(StringCipher.decode(new byte[]{}, ""), 1, true);
                    }
                }
            } else if (json.has(StringCipher.decode(new byte[]{}, ""))) {
                Log.v(TAG, StringCipher.decode(new byte[]{}, "") + json.getString(StringCipher.decode(new byte[]{}, "")));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Settles pending verify requests from the server's verdict in the nested result object.
     */
    private void handleResultResponse(ServerResponse r) {
        Log.v(TAG, StringCipher.decode(new byte[]{}, ""));
        try {
            final JSONObject json = new JSONObject(r.body);
            if (json.has(StringCipher.decode(new byte[]{}, ""))) {
                JSONObject resultJson = json.getJSONObject(StringCipher.decode(new byte[]{}, ""));
                if (resultJson.has(StringCipher.decode(new byte[]{}, ""))) {
                    int code = resultJson.getInt(StringCipher.decode(new byte[]{}, ""));
                    // On 200 the success is tracked and the order id leaves pending; without an
                    // order id the entry stays and is resent after the next login.
                    if (code == 200) {
                        EventTracker.track(StringCipher.decode(new byte[]{}, ""), 1, true);
                        String orderId = resultJson.optString(StringCipher.decode(new byte[]{}, ""), "");
                        if (!TextUtils.isEmpty(orderId)) {
                            Log.v(TAG, StringCipher.decode(new byte[]{}, "") + code);
                            pending.remove(orderId);
                        }
                    } else if (code == -1) {
                        String orderId = resultJson.optString(StringCipher.decode(new byte[]{}, ""), "");
                        if (!TextUtils.isEmpty(orderId)) {
                            Log.v(TAG, StringCipher.decode(new byte[]{}, "") + code);
                            pending.remove(orderId);
                        }
                    } else {
                        // Any other code leaves the request in pending for the next
                        // retryPending().
                        Log.v(TAG, StringCipher.decode(new byte[]{}, "") + code);
                    }
                }
            } else if (json.has(StringCipher.decode(new byte[]{}, ""))) {
                Log.v(TAG, StringCipher.decode(new byte[]{}, "") + json.getString(StringCipher.decode(new byte[]{}, "")));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Resends every pending verify request.
     */
    private void retryPending() {
        if (pending == null || pending.isEmpty()) {
            return;
        }

        // Iterates over a copy because queueRequest() puts entries back into pending; changing the
        // map it iterates would throw ConcurrentModificationException.
        Map<String, VerifyRequest> duplicate = new HashMap<>(pending);
        for (Iterator<Map.Entry<String, VerifyRequest>> iter = duplicate.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<String, VerifyRequest> entry = iter.next();
            // Removing first means an entry whose data no longer yields an order id is dropped,
            // while the rest are put back by queueRequest().
            pending.remove(entry.getKey());
            VerifyRequest r = entry.getValue();
            Log.v(TAG, StringCipher.decode(new byte[]{}, ""));
            queueRequest(r.data.purchaseData, r.data.signature);
            iter.remove();
        }
    }

    /**
     * Restores requests saved in onPause() so they can be retried after the next login.
     */
    public void onResume(Activity activity) {
        loadPending();
    }

    public void onPause(Activity activity) {
        savePending();
    }

    /**
     * Merges the stored map into memory; a stored entry replaces an in-memory one with the same
     * order id, and storage or parse failures leave pending as it was.
     */
    private void loadPending() {
        try {
            String json = DataUtils.getString(
                    AppHolder.getContext(),
                    StringCipher.decode(new byte[]{}, ""),
                    true);
            if (!TextUtils.isEmpty(json)) {
                final HashMap<String, VerifyRequest> list = (HashMap<String, VerifyRequest>) SdkInitializer.gson().fromJson(json,
                        new TypeToken<HashMap<String, VerifyRequest>>() {
                        }.getType());
                if (list != null && !list.isEmpty()) {
                    pending.putAll(list);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Writes the whole map over the stored value and then empties memory, so the requests live
     * only in storage until onResume() loads them.
     */
    private void savePending() {
        try {
            if (pending == null) {
                return;
            }

            // An empty map still serializes to non-empty JSON, so it overwrites earlier saved
            // requests.
            String json = SdkInitializer.gson().toJson(pending);
            if (!TextUtils.isEmpty(json)) {
                DataUtils.putString(
                        AppHolder.getContext(),
                        StringCipher.decode(new byte[]{}, ""),
                        json,
                        true);
                pending.clear();
            }
        } catch (Exception e) {
        }
    }


    /**
     * A body containing the checked key stops the pruning; a body that is not JSON does not stop
     * it.
     */
    private void removeExpired(String body) {
        boolean dirty = false;
        try {
            JSONObject json = new JSONObject(body);
            if (json.has(StringCipher.decode(new byte[]{}, ""))) {
                return;
            }
        } catch (JSONException e) {

        }
        for (Iterator<PurchaseModel.Purchase> iter = purchases.iterator(); iter.hasNext(); ) {
            PurchaseModel.Purchase p = iter.next();
            // Same seconds-to-milliseconds comparison as addPurchase(), so a purchase is dropped
            // once its expiry is strictly earlier than now.
            if ((p.expireTime * 1000L < RealtimeClientHolder.getInstance().getTimeMillis())) {
                iter.remove();
                dirty = true;
            }
        }
        // Billing is refreshed only when at least one purchase was removed.
        if (dirty) {
            BillingApi.refresh();
        }
    }


    @Override
    public void onBillingError(int position) {

    }
}
