/*
 * Coordinates in-app purchases between the store wrapper BillingApi, a backend reached through
 * NetworkClient, and the game-facing CallbackDelegate. A CONNECTED session event fetches the
 * product configuration from the server, caches it in config and asks the store for those product
 * ids; store callbacks then publish priced product lists. launchBillingFlow registers a purchase
 * with the server before opening the store flow. Verified purchases are sent to the server and
 * kept in pendingTokens until it acknowledges them, and that map moves to storage on pause and
 * back on resume so unacknowledged purchases are resubmitted after the next config load. Consumed
 * order ids are kept in a persisted set so one order is not consumed twice, and server results
 * arriving through the event bus update order and subscription state.
 */
package billing;

import request.ConsumeRequest;
import request.NamedRecord;
import request.PurchaseRequest;
import request.QueryRequest;
import request.TokenRequest;

import playbilling.BillingCallback;
import playbilling.BillingApi;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import tracking.EventTracker;

import com.appsflyer.SdkInitializer;
import com.appsflyer.AppHolder;
import com.appsflyer.StoreProduct;
import com.appsflyer.Subscription;
import com.appsflyer.PendingPurchase;

import eventbus.EventBus;
import eventbus.EventListener;
import eventbus.EventType;

import callback.ResponseCallback;

import bridge.CallbackDelegate;

import purchase.OrderStatus;

import http.HttpResult;

import util_abroad.DataUtils;

import channel.TokenStore;

import order.OrderRecord;

import connection.SessionManager;

import response.ConfigResponse;
import bean.DefaultResponse;
import bean.EmptyResponse;
import bean.ResultBean;
import bean.SimpleResponse;

import network.NetworkClient;

import com.google.gson.reflect.TypeToken;

import strings.StringDecoder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 内购管理类
 */
public class BillingManager implements EventListener, BillingCallback {
    /**
     * Log tag used by most messages in this class.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Created lazily by getInstance; the public constructor can also make separate instances,
     * which share no state with this one.
     */
    private static BillingManager instance;

    /**
     * Server product configuration; null until parseProducts succeeds, and while it is null
     * findItemId returns -1 and onSetupComplete publishes nothing.
     */
    private ConfigResponse.ConfigData config;

    private final boolean enabled;

    // pending purchases by order id
    private final Map<String, TokenRequest.PurchaseInfo> pendingTokens;

    /**
     * Starts with an empty pending map; persisted entries are merged in only when onResume runs.
     */
    public BillingManager() {
        enabled = false;
        pendingTokens = new HashMap<>();
    }

    /**
     * 获取单例对象
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /**
     * init
     *
     * @param activity
     */
    public void init(Activity activity) {
        // init
        BillingApi.init(activity, this);

        // register event
        EventBus.getInstance().register(this, EventType.START);
        EventBus.getInstance().register(this, EventType.PURCHASE);
        // CONNECTION events are what trigger queryProducts, so without this registration config is
        // never loaded and every purchase attempt stops at findItemId.
        EventBus.getInstance().register(this, EventType.CONNECTION);
    }

    /**
     * 判断内购是否初始化
     *
     * @return
     */
    public boolean isBillingInitSuccess() {
        // Delegates entirely to the store wrapper; this class keeps no setup flag of its own.
        return BillingApi.isBillingInitSuccess();
    }

    /**
     * 恢复
     *
     * @param activity
     */
    public void onResume(Activity activity) {
        // Uses putAll, so a stored entry overwrites an in-memory entry with the same order id.
        restorePendingTokens();
    }

    /**
     * 暂停
     *
     * @param activity
     */
    public void onPause(Activity activity) {
        // Writes the pending map to storage and clears it in memory, so between onPause and
        // onResume the entries live only in storage.
        savePendingTokens();
    }

    /**
     * 请求购买操作
     *
     * @param productId
     */
    public void launchBillingFlow(final String productId) {
        // Subscriptions and one-time products are registered through different server endpoints.
        boolean isSubscription = BillingApi.isSubscription(productId);
        String url = StringDecoder.decode(new byte[]{}, "");
        if (isSubscription) {
            url = StringDecoder.decode(new byte[]{}, "");
        }

        // find id
        final long itemId = findItemId(productId, isSubscription);
        // -1 means config is not loaded yet or the product id is absent from the matching list;
        // the attempt ends with a log entry and the caller is told nothing.
        if (itemId < 0) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // build request
        PurchaseRequest request = new PurchaseRequest();
        // The server is sent the configuration item id, not the store product id.
        request.configId = itemId;

        // send request
        NetworkClient.getInstance().send(url, request, new ResponseCallback() {
            @Override
            public void onResult(HttpResult result) {
                // check body
                if (TextUtils.isEmpty(result.body)) {
                    // An empty body abandons the purchase silently.
                    return;
                }

                // parse
                String body = result.body;
                SimpleResponse response = SdkInitializer.gson().fromJson(body, SimpleResponse.class);
                // A nonzero code means the server refused to register the purchase, so the store
                // flow is never opened.
                if (response.code != 0) {
                    Log.e(StringDecoder.decode(new byte[]{}, ""), response.message);
                    return;
                }

                // Only a successful, non-empty server reply opens the store flow, so a store
                // purchase always follows a server registration.
                if (response.data == null) {
                    return;
                }

                // launch billing flow
                BillingApi.launchBillingFlow(productId);
            }
        });
    }

    /**
     * 消耗操作
     *
     * @param purchaseId
     */
    public void consumeBillingIapPurchase(final String purchaseId) {
        // Passes true so an order id already in the consumed set is skipped instead of being sent
        // again.
        consumeItem(purchaseId, true);
    }

    /**
     * 事件回调
     *
     * @param event
     * @param object
     */
    @Override
    public void onEvent(EventType event, Object object) {
        // Events not matched here fall to default and are ignored.
        switch (event) {
            case RESET: {
                reset();
                break;
            }
            case PURCHASE: {
                HttpResult result = (HttpResult) object;
                // A PURCHASE event must carry an HttpResult; its action is compared against two
                // endpoint paths and results for any other action are dropped.
                String path = result.action;

                // dispatch by request action
                if (path.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    handleOrderStatus(result.body);
                } else if (path.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    handleExpiryStatus(result.body);
                }

                break;
            }
            case CONNECTION: {
                // A CONNECTION event must carry a SessionManager.State; any other type throws
                // ClassCastException.
                SessionManager.State state = (SessionManager.State) object;
                handleConnection(state);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 改变产品
     */
    @Override
    public void onSetupComplete() {
        // Without a cached config there is nothing to map store data onto, so no product list is
        // published.
        if (config == null) {
            return;
        }

        // in apps
        if (config.inAppItems != null) {
            // Only items with a product whose store title is non-empty are kept; an empty title
            // means the store returned nothing for that id.
            List<StoreProduct> products = new LinkedList<>();
            for (ConfigResponse.ConfigItem item : config.inAppItems) {
                String title = null;
                if (item.product != null) {
                    title = BillingApi.getTitle(item.product.productId);
                }

                if (TextUtils.isEmpty(title)) {
                    continue;
                }

                StoreProduct store = new StoreProduct();
                store.id = item.product.productId;
                // priceText holds the store title; the price comes from a separate getPrice call.
                store.priceText = title;
                store.price = BillingApi.getPrice(item.product.productId);
                store.type = StringDecoder.decode(new byte[]{}, "");

                products.add(store);

            }
            // The list is delivered even when empty, for example when the config names products
            // but the store returned none of them.
            CallbackDelegate.getInstance().onInAppProductsLoaded(products);
        }

        // subscriptions
        if (config.subscriptionItems != null) {
            // Same filtering rules as the in-app list, reported through a separate callback.
            List<StoreProduct> products = new LinkedList<>();
            for (ConfigResponse.ConfigItem item : config.subscriptionItems) {
                String title = null;
                if (item.product != null) {
                    title = BillingApi.getTitle(item.product.productId);
                }

                if (TextUtils.isEmpty(title)) {
                    continue;
                }

                StoreProduct store = new StoreProduct();
                store.id = item.product.productId;
                store.priceText = title;
                store.price = BillingApi.getPrice(item.product.productId);
                store.type = StringDecoder.decode(new byte[]{}, "");

                products.add(store);
            }
            CallbackDelegate.getInstance().onSubscriptionProductsLoaded(products);
        }
    }

    /**
     * consume json
     *
     * @param json
     */
    @Override
    public void onPurchaseReceived(final String json) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            // Malformed JSON is logged and dropped; no retry is kept for it.
            JSONObject object = new JSONObject(json);
            submitConsume(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * purchase
     *
     * @param purchaseToken
     * @param signature
     */
    @Override
    public void onPurchaseVerified(String purchaseToken, String signature) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The raw purchase JSON and its signature go to submitPurchase, which tracks the order
        // until the server accepts it.
        submitPurchase(purchaseToken, signature);
    }

    /**
     * Store billing errors change no state here and are not reported onward.
     */
    @Override
    public void onBillingError(int status) {

    }

    /// private

    /**
     * 查找配置id
     */
    private long findItemId(String productId, boolean isSubscription) {
        // Linear scan over the in-app or subscription list chosen by the flag; the first item
        // whose product id matches wins, e.g. items [(7,"a"),(9,"b")] and "b" give 9.
        if (config == null) {
            return -1;
        }

        List<ConfigResponse.ConfigItem> items = config.inAppItems;
        if (isSubscription) {
            items = config.subscriptionItems;
        }
        // An empty or null list falls through to -1, as does an item with no product.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                ConfigResponse.ConfigItem item = items.get(i);
                if (item.product != null) {
                    if (TextUtils.equals(item.product.productId, productId)) {
                        return item.id;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * consume product
     *
     * @param orderId
     * @param isEnabled
     */
    private void consumeItem(final String orderId, boolean isEnabled) {
        // The consumed set is re-read from storage on each call rather than cached in a field.
        HashSet<String> consumes = loadConsumed();
        // With isEnabled false the duplicate check is skipped, but the id is still added to the
        // set below.
        if (isEnabled && consumes.contains(orderId)) {
            return;
        }

        long id = -1;
        try {
            // The order id must parse as a decimal long: "12345" gives 12345, while "abc" fails to
            // parse and leaves -1, which ends the call; negative ids end it too.
            id = Long.parseLong(orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (id < 0) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // add consumes
        consumes.add(orderId);
        // The id is marked consumed before the request is sent, so a failed or rejected request
        // still leaves it marked and later calls skip it.
        saveConsumed(consumes);

        // build
        ConsumeRequest request = new ConsumeRequest();
        request.id = id;

        // send
        String url = StringDecoder.decode(new byte[]{}, "");
        NetworkClient.getInstance().send(url, request, new ResponseCallback() {
            @Override
            public void onResult(HttpResult result) {
                // check body
                if (TextUtils.isEmpty(result.body)) {
                    return;
                }

                // parse
                String body = result.body;
                // A nonzero code is only logged; the order stays in the consumed set.
                DefaultResponse response = SdkInitializer.gson().fromJson(body, DefaultResponse.class);
                if (response.code != 0) {
                    Log.e(StringDecoder.decode(new byte[]{}, ""), response.message);
                }
            }
        });
    }

    /**
     * 加载消费
     */
    private HashSet<String> loadConsumed() {
        // A read failure leaves the content empty; Gson returns null for empty input, which
        // becomes an empty set, and a Set type is built as a LinkedHashSet, which the HashSet cast
        // accepts.
        String content = "";
        try {
            content = DataUtils.getString(AppHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), true);
        } catch (Exception e) {
        }

        HashSet<String> consumes = new HashSet<>();
        try {
            Type type = new TypeToken<Set<String>>() {
            }.getType();
            consumes = (HashSet<String>) SdkInitializer.gson().fromJson(content, type);
            if (consumes == null) {
                consumes = new HashSet<>();
            }
        } catch (Exception e) {
        }

        return consumes;
    }

    /**
     * 保存消耗
     *
     * @param consumes
     */
    private void saveConsumed(HashSet<String> consumes) {
        try {
            // The whole set is rewritten on every save; failures are swallowed, so the in-memory
            // additions may not reach storage.
            DataUtils.putString(AppHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), SdkInitializer.gson().toJson(consumes), true);
        } catch (Exception e) {
        }
    }

    /**
     * 处理连接
     *
     * @param state
     */
    private void handleConnection(SessionManager.State state) {
        // Only CONNECTED triggers a query; other states leave config as it is.
        if (state == SessionManager.State.CONNECTED) {
            queryProducts();
        }
    }

    /**
     * 查询产品
     */
    private void queryProducts() {
        // The query always asks for two fixed sku strings.
        QueryRequest request = new QueryRequest();
        List<String> skus = new LinkedList<>();
        skus.add(StringDecoder.decode(new byte[]{}, ""));
        skus.add(StringDecoder.decode(new byte[]{}, ""));
        request.skus = skus;

        String url = StringDecoder.decode(new byte[]{}, "");
        NetworkClient.getInstance().send(url, request, new ResponseCallback() {
            @Override
            public void onResult(HttpResult result) {
                // check body
                if (TextUtils.isEmpty(result.body)) {
                    return;
                }

                // parse
                parseProducts(result.body);
            }
        });
    }

    /**
     * 解析产品
     *
     * @param body
     */
    private void parseProducts(final String body) {
        // A nonzero code or missing data leaves any earlier config in place and skips the store
        // query, refresh and retry below.
        ConfigResponse response = SdkInitializer.gson().fromJson(body, ConfigResponse.class);
        // check code
        if (response.code != 0) {
            Log.e(TAG, response.message);
            return;
        }

        // check
        if (response.data == null) {
            return;
        }

        // cache
        config = response.data;

        // items
        List<ConfigResponse.ConfigItem> items = response.data.inAppItems;
        // Arrays are sized to the list length, and an item with no product leaves a null slot,
        // e.g. three items with the second product missing give [a, null, c].
        List<ConfigResponse.ConfigItem> subscriptionItems = response.data.subscriptionItems;
        String[] inApps = null;
        if (items != null && items.size() > 0) {
            inApps = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).product != null) {
                    inApps[i] = items.get(i).product.productId;
                }
            }
        }

        String[] subscriptions = null;
        if (subscriptionItems != null && subscriptionItems.size() > 0) {
            subscriptions = new String[subscriptionItems.size()];
            for (int i = 0; i < subscriptionItems.size(); i++) {
                if (subscriptionItems.get(i).product != null) {
                    subscriptions[i] = subscriptionItems.get(i).product.productId;
                }
            }
        }

        // The store query runs only when at least one list is non-empty; the user id is passed
        // first as decimal text.
        if (inApps != null || subscriptions != null) {
            BillingApi.setExtraInfo("" + TokenStore.getInstance().getUserId());
            // After this, refresh and retryPendingPurchases run on every successful config load,
            // even when both lists are empty, so queued purchases are resubmitted once the server
            // config is known.
            BillingApi.queryProducts(inApps, subscriptions);
        }

        // init billing
        BillingApi.refresh();

        // pending purchase
        retryPendingPurchases();
    }

    /**
     * 提交消耗
     *
     * @param object
     */
    private void submitConsume(final JSONObject object) {
        // Missing keys become empty strings through optString, and the whole payload is sent as a
        // JSON string inside NamedRecord.payload.
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        // Tracks the attempt before anything is sent.
        EventTracker.track(StringDecoder.decode(new byte[]{}, ""), 1, true);

        // build purchase
        OrderRecord.Detail payload = new OrderRecord.Detail();
        payload.orderId = object.optString(StringDecoder.decode(new byte[]{}, ""), "");
        payload.packageName = object.optString(StringDecoder.decode(new byte[]{}, ""), "");
        payload.productId = object.optString(StringDecoder.decode(new byte[]{}, ""), "");
        payload.token = object.optString(StringDecoder.decode(new byte[]{}, ""), "");

        // to json
        NamedRecord request = new NamedRecord();
        request.payload = SdkInitializer.gson().toJson(payload);

        // send
        String action = StringDecoder.decode(new byte[]{}, "");
        // send reports whether the request was dispatched; dispatch and server success are tracked
        // as separate events.
        boolean send = NetworkClient.getInstance().send(action, request, new ResponseCallback() {
            @Override
            public void onResult(HttpResult result) {
                if (TextUtils.isEmpty(result.body)) {
                    return;
                }

                String body = result.body;
                ResultBean response = SdkInitializer.gson().fromJson(body, ResultBean.class);
                if (response.code != 0) {
                    Log.e(StringDecoder.decode(new byte[]{}, ""), response.message);
                } else {
                    EventTracker.track(StringDecoder.decode(new byte[]{}, ""), 1, true);
                }
            }
        });

        if (send) {
            EventTracker.track(StringDecoder.decode(new byte[]{}, ""), 1, true);
        }
    }

    /**
     * 提交购买
     */
    private void submitPurchase(final String data, final String sign) {
        // Tracks the attempt, records the purchase in pendingTokens when it carries an order id,
        // and removes it only when the server answers with code 0.
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        EventTracker.track(StringDecoder.decode(new byte[]{}, ""), 1, true);

        try {
            // build request
            TokenRequest.PurchaseInfo info = new TokenRequest.PurchaseInfo();
            info.purchaseJson = data;
            info.signature = sign;
            // The app's own package name is attached, not one read from the purchase JSON.
            info.packageName = AppHolder.getContext().getPackageName();

            // pending tokne
            String orderId = null;
            String productId = null;
            try {
                // If the JSON does not parse, orderId stays null: the purchase is still sent but
                // never recorded as pending, so it is not retried.
                JSONObject object = new JSONObject(data);
                orderId = object.optString(StringDecoder.decode(new byte[]{}, ""), "");
                productId = object.optString(StringDecoder.decode(new byte[]{}, ""), "");

                // 根据订单去重
                if (!TextUtils.isEmpty(orderId)) {
                    // Keying by order id means resubmitting the same order replaces its entry
                    // rather than adding a second one.
                    pendingTokens.put(orderId, info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // build
            TokenRequest request = new TokenRequest();
            request.info = info;
            request.productId = productId;

            // send
            String url = StringDecoder.decode(new byte[]{}, "");
            // Final copy so the callback can remove the entry once the server accepts it.
            final String finalOrderId = orderId;
            boolean send = NetworkClient.getInstance().send(url, request, new ResponseCallback() {
                @Override
                public void onResult(HttpResult result) {
                    if (!TextUtils.isEmpty(result.body)) {
                        String body = result.body;
                        EmptyResponse response = SdkInitializer.gson().fromJson(body, EmptyResponse.class);
                        if (response.code != 0) {
                            Log.e(StringDecoder.decode(new byte[]{}, ""), response.message);
                        } else {
                            EventTracker.track(StringDecoder.decode(new byte[]{}, ""), 1, true);

                            // 去除挂单
                            if (!TextUtils.isEmpty(finalOrderId)) {
                                // An empty body or a nonzero code keeps the entry, so it is
                                // resubmitted on the next config load.
                                pendingTokens.remove(finalOrderId);
                            }
                        }
                    }
                }
            });

            if (send) {
                EventTracker.track(StringDecoder.decode(new byte[]{}, ""), 1, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理订单状态
     *
     * @param text
     */
    private void handleOrderStatus(String text) {
        // Status 1 reports an unconsumed order to the game as pending, status 3 drops the matching
        // pending entry, and any other status is only logged.
        OrderStatus status = SdkInitializer.gson().fromJson(text, OrderStatus.class);
        if (status.status == 1) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

            // build purchases
            List<PendingPurchase> purchases = new LinkedList<>();

            // 判断是否被消耗
            HashSet<String> consumes = loadConsumed();
            // "" + id turns, e.g., 42 into "42", the same string form consumeItem stores, so an
            // already consumed order is not reported again.
            if (consumes.contains("" + status.id)) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                return;
            }

            PendingPurchase purchase = new PendingPurchase();
            purchase.id = status.item.productId;
            purchase.orderId = "" + status.id;
            purchases.add(purchase);

            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            // The list passed on always holds exactly one purchase.
            CallbackDelegate.getInstance().onPendingPurchases(purchases);

        } else if (status.status == 3) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

            try {
                // purchaseJson is serialized through Gson and then parsed to read its order id;
                // any failure is logged and the pending entry stays.
                JSONObject object = new JSONObject(SdkInitializer.gson().toJson(status.item.purchaseInfo.purchaseJson));
                String orderId = object.optString(StringDecoder.decode(new byte[]{}, ""));

                if (pendingTokens != null) {
                    pendingTokens.remove(orderId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // The unhandled status value is appended to the log message.
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + status.status);
        }
    }

    /**
     * Only status 2 is reported, as a one-element subscription list carrying the product id and
     * expiry time; other statuses are ignored.
     */
    private void handleExpiryStatus(String text) {
        OrderStatus status = SdkInitializer.gson().fromJson(text, OrderStatus.class);
        if (status.status == 2) {
            List<Subscription> subscriptions = new LinkedList<>();
            Subscription subscription = new Subscription();
            subscription.id = status.item.productId;
            subscription.expireTime = status.item.expireTime;
            subscriptions.add(subscription);

            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            CallbackDelegate.getInstance().onSubscriptionsLoaded(subscriptions);
        }
    }

    /**
     * 重新提交订单
     */
    private void retryPendingPurchases() {
        // Iterates over a copy because submitPurchase puts the same order id back into
        // pendingTokens, which would break an iterator over the live map.
        if (pendingTokens == null || pendingTokens.isEmpty()) {
            return;
        }

        Map<String, TokenRequest.PurchaseInfo> items = new HashMap<>(pendingTokens);
        Iterator<Map.Entry<String, TokenRequest.PurchaseInfo>> iterator = items.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TokenRequest.PurchaseInfo> item = iterator.next();
            pendingTokens.remove(item.getKey());

            TokenRequest.PurchaseInfo info = item.getValue();
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            // Each entry is removed, then resubmitted; submitPurchase re-adds it if the order id
            // parses, so it stays queued until the server accepts it.
            submitPurchase(SdkInitializer.gson().toJson(info.purchaseJson), info.signature);

            // Removes from the copy only; the live map was already updated above.
            iterator.remove();
        }
    }

    /**
     * 恢复挂单
     */
    private void restorePendingTokens() {
        try {
            // Empty or unparseable stored text leaves the map unchanged; the stored copy is not
            // cleared here and is next replaced by savePendingTokens.
            String text = DataUtils.getString(AppHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), true);
            HashMap<String, TokenRequest.PurchaseInfo> items = null;
            if (!TextUtils.isEmpty(text)) {
                Type purchaseType = new TypeToken<HashMap<String, TokenRequest.PurchaseInfo>>() {
                }.getType();
                items = (HashMap<String, TokenRequest.PurchaseInfo>) SdkInitializer.gson().fromJson(text, purchaseType);

                if (items != null && !items.isEmpty()) {
                    pendingTokens.putAll(items);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 挂单信息
     */
    private void savePendingTokens() {
        try {
            if (pendingTokens == null)
                return;
            // Gson writes an empty map as "{}", so an empty map is saved too, replacing older
            // stored entries before memory is cleared.
            String text = SdkInitializer.gson().toJson(pendingTokens);
            if (!TextUtils.isEmpty(text)) {
                DataUtils.putString(AppHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), text, true);
                pendingTokens.clear();
            }
        } catch (Exception e) {
        }
    }

    /**
     * RESET events arrive here and change no state.
     */
    private void reset() {
    }

    /**
     * Takes no activity and sets nothing up; billing and event registration happen only in
     * init(Activity).
     */
    public void init(){
        
    }
}
