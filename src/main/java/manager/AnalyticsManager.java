package manager;

import abroad.AbroadBillingManager;
import abroad.AbroadEventReporter;
import abroad.AbroadTimeProvider;


import abroadconfig.AbroadProfile;
import abroadconfig.AbroadRemoteConfig;
import abroadconfig.AbroadStatusManager;

import abroadlauncher.AbroadLauncher;

import codec.StringCodec;

import domestic.DomesticBillingManager;
import domestic.DomesticEventReporter;
import domestic.DomesticTimeProvider;


import domesticconfig.DomesticProfile;
import domesticconfig.DomesticRemoteConfig;
import domesticconfig.DomesticStatusManager;

import domesticlauncher.DomesticLauncher;

import sdk.SdkBridge;

import statistics.AnalyticsInitializer;

import util.DurationReporter;
import TalveTo.DeviceInfo;
import common.StorageUtils;
import ixratra.EventBus;
import ixratra.EventType;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.GHyF9kk_abroad_2;
import com.appsflyer.HMYYJ76_abroad_2;
import com.appsflyer.WeldaVik_2;
import com.appsflyer.TalvaNia_2;
import com.appsflyer.drareRix_2;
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

    private static final AnalyticsManager INSTANCE = new AnalyticsManager();
    private static Boolean firstLaunch = null;
    
    // 会话统计相关变量
    private long sessionStartTime;
    private long pageStartTime;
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
        drareRix_2.init(context);
        checkFirstLaunch();
        trackAppStart();
    }

    /**
     * 判断是否是海外版
     */
    public boolean isAbroad() {
        return TalvaNia_2.EdLC8Hi_abroad();
    }


    /**
     * 判断是否是第一次启动
     */
    public boolean checkFirstLaunch() {
        if (firstLaunch == null) {
            firstLaunch = StorageUtils.getByKey(drareRix_2.getContext(), StringCodec.decode(new byte[] {}, ""), true);
            if (firstLaunch) {
                StorageUtils.putAndCommitKey(drareRix_2.getContext(), StringCodec.decode(new byte[] {}, ""), false);
            }
        }
        return firstLaunch;
    }

    /**
     * Activity生命周期统计
     */
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (isAbroad()) {
            // 海外版本逻辑
            AbroadBillingManager.getInstance().register(activity);
        } else {
            // 国内版本逻辑
            DomesticBillingManager.getInstance().register(activity);
        }
    }
    
    public void onActivityResumed(@NonNull Activity activity) {
        if (isAbroad()) {
            // 海外版本逻辑
            EventBus.getInstance().dispatch(EventType.CONNECT_CHECK, null);
            WeldaVik_2.onResume(activity);
            HMYYJ76_abroad_2.onResume();
            SdkBridge.onResume(activity);
            GHyF9kk_abroad_2.onResume(activity);
            AbroadBillingManager.getInstance().onResume(activity);
        } else {
            // 国内版本逻辑
            EventBus.getInstance().dispatch(EventType.CONNECT_CHECK, null);
            WeldaVik_2.onResume(activity);
            HMYYJ76_abroad_2.onResume();
            GHyF9kk_abroad_2.onResume(activity);
            DomesticBillingManager.getInstance().onResume(activity);
        }
    }
    
    public void onActivityPaused(@NonNull Activity activity) {
        if (isAbroad()) {
            // 海外版本逻辑
            EventBus.getInstance().dispatch(EventType.STATUS_EVENT, null);
            WeldaVik_2.onPause(activity);
            HMYYJ76_abroad_2.onPause();
            GHyF9kk_abroad_2.onPause(activity);
            AbroadBillingManager.getInstance().onPause(activity);
        } else {
            // 国内版本逻辑
            EventBus.getInstance().dispatch(EventType.STATUS_EVENT, null);
            WeldaVik_2.onPause(activity);
            HMYYJ76_abroad_2.onPause();
            GHyF9kk_abroad_2.onPause(activity);
            DomesticBillingManager.getInstance().onPause(activity);
        }
    }
    
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (isAbroad()) {
            // 海外版本逻辑
            SdkBridge.onDestroy(activity);
        } else {
            // 国内版本逻辑
            SdkBridge.onDestroy(activity);
        }
    }

    /**
     * 初始化统计
     */
    public void initAnalytics(Application application) {
        if (isAbroad()) {
            // 海外版本逻辑
            AnalyticsInitializer.init(application);
        } else {
            // 国内版本逻辑
            AnalyticsInitializer.init(application, StringCodec.decode(new byte[] {}, ""));
        }
    }
    
    /**
     * 网络状态变化统计
     */
    public void onNetworkChanged() {
        if (isAbroad()) {
            // 海外版本逻辑
            EventBus.getInstance().dispatch(EventType.NETWORK_CHANGED, DeviceInfo.isNetworkConnected(drareRix_2.getContext()));
        } else {
            // 国内版本逻辑
            EventBus.getInstance().dispatch(EventType.NETWORK_CHANGED, DeviceInfo.isNetworkConnected(drareRix_2.getContext()));
        }
    }

    public void flushEvents() {
        if (isAbroad()) {
            // 海外版本逻辑
            AbroadStatusManager.getInstance().flushEvents();
        } else {
            // 国内版本逻辑
            DomesticStatusManager.getInstance().flushEvents();
        }
    }

    public boolean isActive() {
        if (isAbroad()) {
            // 海外版本逻辑
            return AbroadStatusManager.getInstance().isActive();
        } else {
            // 国内版本逻辑
            return DomesticStatusManager.getInstance().isActive();
        }
    }

    public String getLabel() {
        if (isAbroad()) {
            // 海外版本逻辑
            return AbroadStatusManager.getInstance().getLabel();
        } else {
            // 国内版本逻辑
            return DomesticStatusManager.getInstance().getLabel();
        }
    }

    public float getScore() {
        if (isAbroad()) {
            // 海外版本逻辑
            return AbroadStatusManager.getInstance().getScore();
        } else {
            // 国内版本逻辑
            return DomesticStatusManager.getInstance().getScore();
        }
    }

    public float getAmount() {
        if (isAbroad()) {
            // 海外版本逻辑
            return AbroadRemoteConfig.getInstance().getAmount();
        } else {
            // 国内版本逻辑
            return DomesticRemoteConfig.getInstance().getAmount();
        }
    }

    public String getName() {
        if (isAbroad()) {
            // 海外版本逻辑
            return AbroadProfile.getInstance().getName();
        } else {
            // 国内版本逻辑
            return DomesticProfile.getInstance().getName();
        }
    }

    public long getTimestamp() {
        if (isAbroad()) {
            // 海外版本逻辑
            return AbroadTimeProvider.getInstance().getTimestamp();
        } else {
            // 国内版本逻辑
            return DomesticTimeProvider.getInstance().getTimestamp();
        }
    }

    /**
     * 统计事件
     */
    public void sendEvent(List<Integer> events) {
        if (isAbroad()) {
            // 海外版本逻辑
            AbroadEventReporter.getInstance().sendEvent(events);
        } else {
            // 国内版本逻辑
            DomesticEventReporter.getInstance().sendEvent(events);
        }
    }

    public void pMaxCreate(int type, String number1, String number2) {
        if (isAbroad()) {
            // 海外版本逻辑
            Map<String, String> map = new HashMap<>();
            map.put(StringCodec.decode(new byte[] {}, ""), number1);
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

    public void sendEvent(int eventId, Map<String, String> map) {
        if (isAbroad()) {
            // 海外版本逻辑
            AbroadEventReporter.getInstance().sendEvent(eventId, map);
        } else {
            // 国内版本逻辑
            DomesticEventReporter.getInstance().sendEvent(eventId, map);
        }
    }

    public void sendEvent(int eventId, String number) {
        if (isAbroad()) {
            // 海外版本逻辑
            AbroadEventReporter.getInstance().sendEvent(eventId, number);
        } else {
            // 国内版本逻辑
            DomesticEventReporter.getInstance().sendEvent(eventId, number);
        }
    }

    public void reset() {
        if (isAbroad()) {
            // 海外版本逻辑
            AbroadEventReporter.getInstance().reset();
        } else {
            // 国内版本逻辑
            DomesticEventReporter.getInstance().reset();
        }
    }

    public void setUserId(String userId) {
        if (isAbroad()) {
            // 海外版本逻辑
            AbroadEventReporter.getInstance().setUserId(userId);
        } else {
            // 国内版本逻辑
            DomesticEventReporter.getInstance().setUserId(userId);
        }
    }

    public void setChannel(String channel) {
        if (isAbroad()) {
            // 海外版本逻辑
            AbroadEventReporter.getInstance().setChannel(channel);
        } else {
            // 国内版本逻辑
            DomesticEventReporter.getInstance().setChannel(channel);
        }
    }

    /**
     * 上报应用启动事件
     */
    public void trackAppStart() {
        sessionStartTime = System.currentTimeMillis();
        MobclickAgent.onEvent(drareRix_2.getContext(), StringCodec.decode(new byte[] {}, ""));
        if (checkFirstLaunch()) {
            MobclickAgent.onEvent(drareRix_2.getContext(), StringCodec.decode(new byte[] {}, ""));
        }
    }

    /**
     * 上报页面启动事件
     */
    public void trackPageStart() {
        pageStartTime = System.currentTimeMillis();
        MobclickAgent.onEvent(drareRix_2.getContext(), StringCodec.decode(new byte[] {}, ""));
        if (checkFirstLaunch()) {
            MobclickAgent.onEvent(drareRix_2.getContext(), StringCodec.decode(new byte[] {}, ""));
        }
    }

    /**
     * 上报页面关闭事件
     */
    public void trackPageEnd() {
        long pageDuration = System.currentTimeMillis() - pageStartTime;
        
        // 上报页面停留时长
        DurationReporter.report(
                drareRix_2.getContext(),
                StringCodec.decode(new byte[] {}, ""),
                null,
                (int) pageDuration,
                60000
        );
        
        MobclickAgent.onEvent(drareRix_2.getContext(), StringCodec.decode(new byte[] {}, ""));
        
        if (checkFirstLaunch()) {
            MobclickAgent.onEvent(drareRix_2.getContext(), StringCodec.decode(new byte[] {}, ""));
            // 首次启动时另行上报页面停留时长
            DurationReporter.report(
                    drareRix_2.getContext(),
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
        MobclickAgent.onEvent(drareRix_2.getContext(), StringCodec.decode(new byte[] {}, ""));
        if (checkFirstLaunch()) {
            MobclickAgent.onEvent(drareRix_2.getContext(), StringCodec.decode(new byte[] {}, ""));
        }
    }

    /**
     * 上报第二个事件
     */
    public void trackEventTwo() {
        MobclickAgent.onEvent(drareRix_2.getContext(), StringCodec.decode(new byte[] {}, ""));
        if (checkFirstLaunch()) {
            MobclickAgent.onEvent(drareRix_2.getContext(), StringCodec.decode(new byte[] {}, ""));
        }
    }

    /**
     * 上报第三个事件
     */
    public void trackEventThree() {
        MobclickAgent.onEvent(drareRix_2.getContext(), StringCodec.decode(new byte[] {}, ""));
        if (checkFirstLaunch()) {
            MobclickAgent.onEvent(drareRix_2.getContext(), StringCodec.decode(new byte[] {}, ""));
        }
    }

    /**
     * 上报会话恢复事件
     */
    public void trackSessionResume() {
        resumeCount++;
        long resumeDuration = System.currentTimeMillis() - sessionStartTime;
        
        MobclickAgent.onEvent(drareRix_2.getContext(), StringCodec.decode(new byte[] {}, ""));
        
        // 仅在第一次恢复时上报距会话开始的时长
        if (resumeCount == 1) {
            DurationReporter.report(
                    drareRix_2.getContext(),
                    StringCodec.decode(new byte[] {}, ""),
                    null,
                    (int) resumeDuration,
                    60000
            );
        }
        
        if (checkFirstLaunch()) {
            MobclickAgent.onEvent(drareRix_2.getContext(), StringCodec.decode(new byte[] {}, ""));
            // 首次启动时另行上报（同样仅限第一次恢复）
            if (resumeCount == 1) {
                DurationReporter.report(
                        drareRix_2.getContext(),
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
    public void trackEvent(String eventId, boolean isFirstLaunch, String param1, String param2) {
        EventTracker.getInstance().track(eventId, isFirstLaunch, param1, param2);
    }

    public void launch() {
        if (isAbroad()) {
            // 海外版本逻辑
            AbroadLauncher.getInstance().launch();
        } else {
            // 国内版本逻辑
            DomesticLauncher.getInstance().launch();
        }
    }

    public boolean getEnableFunc(String key) {
        if (isAbroad()) {
            // 海外版本逻辑
            return AbroadRemoteConfig.getInstance().getEnableFunc(key);
        } else {
            // 国内版本逻辑
            return DomesticRemoteConfig.getInstance().getEnableFunc(key);
        }
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        if (isAbroad()) {
            // 海外版本逻辑
            return AbroadRemoteConfig.getInstance().getBooleanValue(key, defaultValue);
        } else {
            // 国内版本逻辑
            return DomesticRemoteConfig.getInstance().getBooleanValue(key, defaultValue);
        }
    }

    public float getNumberValue(String key, float defaultValue) {
        if (isAbroad()) {
            // 海外版本逻辑
            return AbroadRemoteConfig.getInstance().getNumberValue(key, defaultValue);
        } else {
            // 国内版本逻辑
            return DomesticRemoteConfig.getInstance().getNumberValue(key, defaultValue);
        }
    }

    public String getStringValue(String key, String defaultValue) {
        if (isAbroad()) {
            // 海外版本逻辑
            return AbroadRemoteConfig.getInstance().getStringValue(key, defaultValue);
        } else {
            // 国内版本逻辑
            return DomesticRemoteConfig.getInstance().getStringValue(key, defaultValue);
        }
    }

    public boolean isBillingInitSuccess() {
        if (isAbroad()) {
            // 海外版本逻辑
            return AbroadBillingManager.getInstance().isBillingInitSuccess();
        } else {
            // 国内版本逻辑
            return DomesticBillingManager.getInstance().isBillingInitSuccess();
        }
    }

    public void launchBillingFlow(String productId) {
        if (isAbroad()) {
            // 海外版本逻辑
            SdkBridge.launchBillingFlow(productId);
        } else {
            // 国内版本逻辑
            DomesticBillingManager.getInstance().launchBillingFlow(productId);
        }
    }

    public void consumeBillingIapPurchase(String purchaseToken) {
        if (isAbroad()) {
            // 海外版本逻辑
            AbroadBillingManager.getInstance().consumeBillingIapPurchase(purchaseToken);
        } else {
            // 国内版本逻辑
            DomesticBillingManager.getInstance().consumeBillingIapPurchase(purchaseToken);
        }
    }
}
