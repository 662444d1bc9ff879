/*
 * Sends analytics, billing, remote-config and event-reporting calls from one singleton to one of
 * two sets of backends. Each call picks its set through Flavor.isAbroad(). init must run first: it
 * hands the Application to AppHolder, and every later AppHolder.getContext() call relies on that.
 * The first-launch flag is read from storage once and then cached in a static field, and each
 * track method checks it to send an extra event during a first launch. The session and page start
 * times, held on the instance, tie trackAppStart and trackPageStart to the durations reported by
 * trackSessionResume and trackPageEnd.
 */
package manager;




import device.AnalyticsHelper;

import abroadlauncher.AbroadLauncher;

import attribution.AttributionManager;
import attribution.AttributionStore;

import remote_abroad.ConfigManager;

import billing.BillingManager;

import channel.ChannelManager;
import channel.TokenStore;

import realtime.RealtimeClientHolder;

import tracking.EventTracker;

import playbilling.BillingApi;

import purchase.PurchaseManager;

import router.MessageRouter;

import gamedata.DataManager;

import codec.StringCodec;







import device.DeviceInfo;
import common.StorageUtils;
import eventbus.EventBus;
import eventbus.EventType;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.AdjustTracker;
import com.appsflyer.AppLovinInitializer;
import com.appsflyer.UmengTracker;
import com.appsflyer.Flavor;
import com.appsflyer.AppHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统一的统计管理器
 * 根据国内/海外版本自动调用对应的统计SDK
 * 以及其他常用的工具函数
 *
 */
public class AnalyticsManager {

    /**
     * Created eagerly when the class loads, so the constructor's timestamps date from class
     * loading until trackAppStart or trackPageStart replaces them.
     */
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();
    /**
     * Null means storage has not been read in this process yet. Once set, it keeps its value for
     * the process, so a first launch reads true on every call during that whole run.
     */
    private static Boolean firstLaunch = null;
    
    // 会话统计相关变量
    private long sessionStartTime;
    /**
     * Set by the constructor and trackPageStart and read by trackPageEnd. If trackPageEnd runs
     * with no trackPageStart before it, the duration counts from class loading.
     */
    private long pageStartTime;
    /**
     * Counts trackSessionResume calls over the instance's life. No shown code resets it, so only
     * the first resume in a process reports a duration.
     */
    private int resumeCount;

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    private AnalyticsManager() {
        // 初始化统计相关变量
        this.sessionStartTime = System.currentTimeMillis();
        this.pageStartTime = System.currentTimeMillis();
        this.resumeCount = 0;
    }

    /**
     * 统一初始化
     */
    public void init(Application context) {
        // Must come before checkFirstLaunch and trackAppStart, because both reach storage and
        // MobclickAgent through AppHolder.getContext().
        AppHolder.init(context);
        checkFirstLaunch();
        // Restarts sessionStartTime, so resume durations count from init rather than from class
        // loading; the first-launch check inside it reuses the value cached just above.
        trackAppStart();
    }

    /**
     * 判断是否是海外版
     */
    public boolean isAbroad() {
        // Not cached here, so every routed method asks Flavor again on each call.
        return Flavor.isAbroad();
    }


    /**
     * 判断是否是第一次启动
     */
    public boolean checkFirstLaunch() {
        if (firstLaunch == null) {
            // The default is true, so a key that has never been written (a fresh install) reads as
            // a first launch.
            firstLaunch = StorageUtils.getByKey(AppHolder.getContext(), StringCodec.decode(new byte[] {}, ""), true);
            if (firstLaunch) {
                // Writes false back so a later process reads false, while this process keeps the
                // cached true. For example, on a fresh install the read gives true, false is
                // stored, this run answers true throughout, and the next launch answers false.
                StorageUtils.putAndCommitKey(AppHolder.getContext(), StringCodec.decode(new byte[] {}, ""), false);
            }
        }
        return firstLaunch;
    }

    /**
     * Activity生命周期统计
     */
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Runs for each created activity: the abroad set registers it with PurchaseManager, and
        // the other set initialises BillingManager with it.
        if (isAbroad()) {
            // 海外版本逻辑
            PurchaseManager.getInstance().register(activity);
        } else {
            // 国内版本逻辑
            BillingManager.getInstance().init(activity);
        }
    }
    
    /**
     * Both branches dispatch CONNECT_CHECK and resume the same three trackers. They differ only in
     * billing: abroad also resumes BillingApi and PurchaseManager, while the other set resumes
     * BillingManager.
     */
    public void onActivityResumed(@NonNull Activity activity) {
        if (isAbroad()) {
            // 海外版本逻辑
            EventBus.getInstance().dispatch(EventType.CONNECT_CHECK, null);
            UmengTracker.onResume(activity);
            AdjustTracker.onResume();
            BillingApi.onResume(activity);
            AppLovinInitializer.onResume(activity);
            PurchaseManager.getInstance().onResume(activity);
        } else {
            // 国内版本逻辑
            EventBus.getInstance().dispatch(EventType.CONNECT_CHECK, null);
            UmengTracker.onResume(activity);
            AdjustTracker.onResume();
            AppLovinInitializer.onResume(activity);
            BillingManager.getInstance().onResume(activity);
        }
    }
    
    /**
     * Mirrors the resume routing, but neither branch pauses BillingApi.
     */
    public void onActivityPaused(@NonNull Activity activity) {
        if (isAbroad()) {
            // 海外版本逻辑
            EventBus.getInstance().dispatch(EventType.STATUS_EVENT, null);
            UmengTracker.onPause(activity);
            AdjustTracker.onPause();
            AppLovinInitializer.onPause(activity);
            PurchaseManager.getInstance().onPause(activity);
        } else {
            // 国内版本逻辑
            EventBus.getInstance().dispatch(EventType.STATUS_EVENT, null);
            UmengTracker.onPause(activity);
            AdjustTracker.onPause();
            AppLovinInitializer.onPause(activity);
            BillingManager.getInstance().onPause(activity);
        }
    }
    
    /**
     * Both branches make the same call, so the flavor makes no difference here.
     */
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (isAbroad()) {
            // 海外版本逻辑
            BillingApi.onDestroy(activity);
        } else {
            // 国内版本逻辑
            BillingApi.onDestroy(activity);
        }
    }

    /**
     * 初始化统计
     */
    public void initAnalytics(Application application) {
        // Differs only in arguments: the domestic EventTracker.init receives an extra decoded
        // string.
        if (isAbroad()) {
            // 海外版本逻辑
            EventTracker.init(application);
        } else {
            // 国内版本逻辑
            EventTracker.init(application, StringCodec.decode(new byte[] {}, ""));
        }
    }
    
    /**
     * 网络状态变化统计
     */
    public void onNetworkChanged() {
        // The payload is the connectivity state read at dispatch time. Both branches send the same
        // thing.
        if (isAbroad()) {
            // 海外版本逻辑
            EventBus.getInstance().dispatch(EventType.NETWORK_CHANGED, DeviceInfo.isNetworkConnected(AppHolder.getContext()));
        } else {
            // 国内版本逻辑
            EventBus.getInstance().dispatch(EventType.NETWORK_CHANGED, DeviceInfo.isNetworkConnected(AppHolder.getContext()));
        }
    }

    /**
     * Abroad refreshes ChannelManager, while domestic asks AttributionManager to report if needed.
     */
    public void flushEvents() {
        if (isAbroad()) {
            // 海外版本逻辑
            ChannelManager.getInstance().refresh();
        } else {
            // 国内版本逻辑
            AttributionManager.getInstance().reportIfNeeded();
        }
    }

    public boolean isActive() {
        if (isAbroad()) {
            // 海外版本逻辑
            return ChannelManager.getInstance().isActive();
        } else {
            // 国内版本逻辑
            return AttributionManager.getInstance().isEnabled();
        }
    }

    public String getChannel() {
        if (isAbroad()) {
            // 海外版本逻辑
            return ChannelManager.getInstance().getChannel();
        } else {
            // 国内版本逻辑
            return AttributionManager.getInstance().getChannel();
        }
    }

    /**
     * The returned float comes from a different source per flavor (the channel's maximum progress,
     * or the attribution percent), so its meaning depends on the flavor.
     */
    public float getScore() {
        if (isAbroad()) {
            // 海外版本逻辑
            return ChannelManager.getInstance().getMaxProgress();
        } else {
            // 国内版本逻辑
            return AttributionManager.getInstance().getPercent();
        }
    }

    /**
     * The domestic branch names remote.ConfigManager in full because the imported ConfigManager is
     * the remote_abroad one.
     */
    public float getAmount() {
        if (isAbroad()) {
            // 海外版本逻辑
            return ConfigManager.getInstance().getConfigFloat();
        } else {
            // 国内版本逻辑
            return remote.ConfigManager.getInstance().getTimeoutScale();
        }
    }

    public String getUserId() {
        if (isAbroad()) {
            // 海外版本逻辑
            return TokenStore.getInstance().getUserId();
        } else {
            // 国内版本逻辑
            return AttributionStore.getInstance().getStoredId();
        }
    }

    /**
     * Both branches read the same clock holder.
     */
    public long getTimestamp() {
        if (isAbroad()) {
            // 海外版本逻辑
            return RealtimeClientHolder.getInstance().getTimeMillis();
        } else {
            // 国内版本逻辑
            return RealtimeClientHolder.getInstance().getTimeMillis();
        }
    }

    /**
     * 统计事件
     */
    public void sendEvent(List<Integer> events) {
        // The list is passed unchanged to the flavor's receiver.
        if (isAbroad()) {
            // 海外版本逻辑
            MessageRouter.getInstance().reportIds(events);
        } else {
            // 国内版本逻辑
            DataManager.getInstance().requestByIds(events);
        }
    }

    /**
     * Both branches build the same map. Routing actually happens in sendEvent(int, Map), which
     * checks the flavor again.
     */
    public void pMaxCreate(int type, String number1, String number2) {
        if (isAbroad()) {
            // 海外版本逻辑
            Map<String, String> map = new HashMap<>();
            map.put(StringCodec.decode(new byte[] {}, ""), number1);
            // number2 is added only when it is neither null nor empty. For example, pMaxCreate(3,
            // "10", null) sends a map with a single entry.
            if (!TextUtils.isEmpty(number2)) {
                map.put(StringCodec.decode(new byte[] {}, ""), number2);
            }
            this.sendEvent(type, map);
        } else {
            // 国内版本逻辑
            Map<String, String> map = new HashMap<>();
            map.put(StringCodec.decode(new byte[] {}, ""), number1);
            if (!TextUtils.isEmpty(number2)) {
                map.put(StringCodec.decode(new byte[] {}, ""), number2);
            }
            this.sendEvent(type, map);
        }
    }

    /**
     * The map is passed unchanged; MessageRouter receives it abroad and DataManager otherwise.
     */
    public void sendEvent(int eventId, Map<String, String> map) {
        if (isAbroad()) {
            // 海外版本逻辑
            MessageRouter.getInstance().sendEvent(eventId, map);
        } else {
            // 国内版本逻辑
            DataManager.getInstance().requestWithParams(eventId, map);
        }
    }

    public void sendEvent(int eventId, String number) {
        if (isAbroad()) {
            // 海外版本逻辑
            MessageRouter.getInstance().sendEvent(eventId, number);
        } else {
            // 国内版本逻辑
            DataManager.getInstance().requestWithParam(eventId, number);
        }
    }

    /**
     * Takes no arguments: abroad asks MessageRouter to refresh, and domestic asks DataManager for
     * everything.
     */
    public void reset() {
        if (isAbroad()) {
            // 海外版本逻辑
            MessageRouter.getInstance().requestRefresh();
        } else {
            // 国内版本逻辑
            DataManager.getInstance().requestAll();
        }
    }

    /**
     * The string goes unchanged to MessageRouter.parseList abroad or to DataManager.onRefresh
     * otherwise.
     */
    public void setUserId(String userId) {
        if (isAbroad()) {
            // 海外版本逻辑
            MessageRouter.getInstance().parseList(userId);
        } else {
            // 国内版本逻辑
            DataManager.getInstance().onRefresh(userId);
        }
    }

    /**
     * The string goes unchanged to MessageRouter.parseAndSend abroad or to DataManager.onIgnored
     * otherwise.
     */
    public void setChannel(String channel) {
        if (isAbroad()) {
            // 海外版本逻辑
            MessageRouter.getInstance().parseAndSend(channel);
        } else {
            // 国内版本逻辑
            DataManager.getInstance().onIgnored(channel);
        }
    }

    /**
     * 上报应用启动事件
     */
    public void trackAppStart() {
        // Resets the session start, so trackSessionResume measures from the latest app start.
        sessionStartTime = System.currentTimeMillis();
        MobclickAgent.onEvent(AppHolder.getContext(), StringCodec.decode(new byte[] {}, ""));
        // Sends an extra event only while the process is the first launch.
        if (checkFirstLaunch()) {
            MobclickAgent.onEvent(AppHolder.getContext(), StringCodec.decode(new byte[] {}, ""));
        }
    }

    /**
     * 上报页面启动事件
     */
    public void trackPageStart() {
        // Marks the start that trackPageEnd subtracts from.
        pageStartTime = System.currentTimeMillis();
        MobclickAgent.onEvent(AppHolder.getContext(), StringCodec.decode(new byte[] {}, ""));
        if (checkFirstLaunch()) {
            MobclickAgent.onEvent(AppHolder.getContext(), StringCodec.decode(new byte[] {}, ""));
        }
    }

    /**
     * 上报页面关闭事件
     */
    public void trackPageEnd() {
        // Milliseconds since the last trackPageStart. For example, a start at 1,000 and an end at
        // 46,000 gives 45,000. The int cast below wraps to a negative number for durations over
        // about 24.8 days.
        long pageDuration = System.currentTimeMillis() - pageStartTime;
        
        // 上报页面停留时长
        AnalyticsHelper.onEventValueChecked(
                AppHolder.getContext(),
                StringCodec.decode(new byte[] {}, ""),
                null,
                (int) pageDuration,
                60000
        );
        
        // A plain count event that is sent whatever the duration.
        MobclickAgent.onEvent(AppHolder.getContext(), StringCodec.decode(new byte[] {}, ""));
        
        // During a first launch, the same duration is reported a second time together with an
        // extra event.
        if (checkFirstLaunch()) {
            MobclickAgent.onEvent(AppHolder.getContext(), StringCodec.decode(new byte[] {}, ""));
            // 首次启动时另行上报页面停留时长
            AnalyticsHelper.onEventValueChecked(
                    AppHolder.getContext(),
                    StringCodec.decode(new byte[] {}, ""),
                    null,
                    (int) pageDuration,
                    60000
            );
        }
    }

    /**
     * 上报第一个事件
     */
    public void trackEventOne() {
        // Follows the same pattern as the next two methods: one event always, and a second one
        // only during a first launch.
        MobclickAgent.onEvent(AppHolder.getContext(), StringCodec.decode(new byte[] {}, ""));
        if (checkFirstLaunch()) {
            MobclickAgent.onEvent(AppHolder.getContext(), StringCodec.decode(new byte[] {}, ""));
        }
    }

    /**
     * 上报第二个事件
     */
    public void trackEventTwo() {
        MobclickAgent.onEvent(AppHolder.getContext(), StringCodec.decode(new byte[] {}, ""));
        if (checkFirstLaunch()) {
            MobclickAgent.onEvent(AppHolder.getContext(), StringCodec.decode(new byte[] {}, ""));
        }
    }

    /**
     * 上报第三个事件
     */
    public void trackEventThree() {
        MobclickAgent.onEvent(AppHolder.getContext(), StringCodec.decode(new byte[] {}, ""));
        if (checkFirstLaunch()) {
            MobclickAgent.onEvent(AppHolder.getContext(), StringCodec.decode(new byte[] {}, ""));
        }
    }

    /**
     * 上报会话恢复事件
     */
    public void trackSessionResume() {
        // Incremented before the checks, so the first call sees 1.
        resumeCount++;
        // Measured from sessionStartTime, which is not reset here. For example, with init at 0 and
        // a first resume at 12,000, that resume reports 12,000, and later resumes send only the
        // plain events.
        long resumeDuration = System.currentTimeMillis() - sessionStartTime;
        
        MobclickAgent.onEvent(AppHolder.getContext(), StringCodec.decode(new byte[] {}, ""));
        
        // 仅在第一次恢复时上报距会话开始的时长
        if (resumeCount == 1) {
            AnalyticsHelper.onEventValueChecked(
                    AppHolder.getContext(),
                    StringCodec.decode(new byte[] {}, ""),
                    null,
                    (int) resumeDuration,
                    60000
            );
        }
        
        // The first-launch extras follow the same rule: the event on every resume, the duration
        // only on the first.
        if (checkFirstLaunch()) {
            MobclickAgent.onEvent(AppHolder.getContext(), StringCodec.decode(new byte[] {}, ""));
            // 首次启动时另行上报（同样仅限第一次恢复）
            if (resumeCount == 1) {
                AnalyticsHelper.onEventValueChecked(
                        AppHolder.getContext(),
                        StringCodec.decode(new byte[] {}, ""),
                        null,
                        (int) resumeDuration,
                        60000
                );
            }
        }
    }

    /**
     * 通用事件上报方法
     */
    public void trackEvent(String eventId, boolean isFirstLaunch, String key, String value) {
        // The map has the event id itself as a key, mapped to the boolean, plus the caller's key
        // and value. If key equals eventId, the second put replaces the boolean with value.
        Map<String, Object> params = new HashMap<>();
        params.put(eventId, isFirstLaunch);
        params.put(key, value);
        EventTracker.track(eventId, params);
    }

    /**
     * Abroad starts AbroadLauncher, while domestic creates the realtime client.
     */
    public void launch() {
        if (isAbroad()) {
            // 海外版本逻辑
            AbroadLauncher.getInstance().launch();
        } else {
            // 国内版本逻辑
            RealtimeClientHolder.getInstance().createClient();
        }
    }

    public boolean getEnableFunc(String key) {
        if (isAbroad()) {
            // 海外版本逻辑
            return ConfigManager.getInstance().getEnableFunc(key);
        } else {
            // 国内版本逻辑
            return remote.ConfigManager.getInstance().getEnableFunc(key);
        }
    }

    /**
     * defaultValue is passed through, so what it yields for a missing key is up to each
     * ConfigManager.
     */
    public boolean getBooleanValue(String key, boolean defaultValue) {
        if (isAbroad()) {
            // 海外版本逻辑
            return ConfigManager.getInstance().getBooleanValue(key, defaultValue);
        } else {
            // 国内版本逻辑
            return remote.ConfigManager.getInstance().getBooleanValue(key, defaultValue);
        }
    }

    public float getNumberValue(String key, float defaultValue) {
        if (isAbroad()) {
            // 海外版本逻辑
            return ConfigManager.getInstance().getNumberValue(key, defaultValue);
        } else {
            // 国内版本逻辑
            return remote.ConfigManager.getInstance().getNumberValue(key, defaultValue);
        }
    }

    public String getStringValue(String key, String defaultValue) {
        if (isAbroad()) {
            // 海外版本逻辑
            return ConfigManager.getInstance().getStringValue(key, defaultValue);
        } else {
            // 国内版本逻辑
            return remote.ConfigManager.getInstance().getStringValue(key, defaultValue);
        }
    }

    /**
     * Abroad reports PurchaseManager's init state, even though launchBillingFlow abroad goes
     * through the static BillingApi instead.
     */
    public boolean isBillingInitSuccess() {
        if (isAbroad()) {
            // 海外版本逻辑
            return PurchaseManager.getInstance().isBillingInitSuccess();
        } else {
            // 国内版本逻辑
            return BillingManager.getInstance().isBillingInitSuccess();
        }
    }

    public void launchBillingFlow(String productId) {
        if (isAbroad()) {
            // 海外版本逻辑
            BillingApi.launchBillingFlow(productId);
        } else {
            // 国内版本逻辑
            BillingManager.getInstance().launchBillingFlow(productId);
        }
    }

    /** The country the backend places this client in by its IP, "" until the launch answer has come. */
    public String getIpCountryCode() {
        // Not flavor-checked, so domestic builds ask AbroadLauncher too.
        return AbroadLauncher.getInstance().getIpCountryCode();
    }

    public long getServerTimeMillis() {
        // An alias that goes through getTimestamp's routing.
        return getTimestamp();
    }

    /**
     * This and the four wrappers after it only forward to the routed methods above:
     * sendEvent(List), sendEvent(int, String), reset, setUserId and setChannel.
     */
    public void setPMaxConfig(List<Integer> types) {
        sendEvent(types);
    }

    public void stuffCreate(int stuff, String extra) {
        sendEvent(stuff, extra);
    }

    public void refreshOrders() {
        reset();
    }

    public void orderHistory(String orders) {
        setUserId(orders);
    }

    public void updateOrderState(String orders) {
        setChannel(orders);
    }

    /** The referrer parameters added to a store link; none are configured. */
    public String getMarketParams() {
        return "";
    }

    /**
     * The token goes unchanged to PurchaseManager abroad or to BillingManager otherwise.
     */
    public void consumeBillingIapPurchase(String purchaseToken) {
        if (isAbroad()) {
            // 海外版本逻辑
            PurchaseManager.getInstance().consumeBillingIapPurchase(purchaseToken);
        } else {
            // 国内版本逻辑
            BillingManager.getInstance().consumeBillingIapPurchase(purchaseToken);
        }
    }
}
