package com.appsflyer;

import android.app.Application;
import android.util.Log;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import annotations.FieldNameStrategy;

import lanvoTro.EventReporter;
import lanvoTro.TrackerHolder;

import tracking.ConnectTracker;

import java.util.HashMap;
import java.util.Map;

public class CLXrint_abroad_2 {
    private static String TAG = HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
    private static final Gson lanvoTro = new GsonBuilder().setFieldNamingStrategy(new FieldNameStrategy()).create();

    public static Gson xERM6Sc_abroad() {
        return lanvoTro;
    }

    // Guards against running the initialization more than once
    private static boolean Cu5xvQk_abroad = false;

    public static void init(final Application application, boolean debug) {
        HMYYJ76_abroad(application, debug, HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""), HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""));
    }

    public static void HMYYJ76_abroad(final Application application, boolean debug, String dpm_key, String adjust_app) {
        if (!Cu5xvQk_abroad) {
            Cu5xvQk_abroad = true;
            miridex.EventTracker.setLogDebug(debug);
            Log.d(TAG, HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""));

            AdjustTracker.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution attribution) {
                    ConnectTracker.getInstance().onAttributionChanged();
                }
            });

            ConnectTracker.getInstance().init(application);

            if (dortavik.ChannelManager.getInstance().isActive()) {
                miridex.EventTracker.setEnabled(false);
            }

            AdjustTracker.init(application, adjust_app);
            WeldaVik_2.init(application, dpm_key);
            Map<String, String> adjust_params = util.AppUtils.parseStringMap(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""));
            if (adjust_params != null) {
                GHyF9kk_abroad_2.HMYYJ76_abroad(application, adjust_params);
                elvafen.AdsManager.getInstance().initMediation(application, adjust_params);
            } else {
                Log.e(TAG, HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""));
            }

            if (TalvaNia_2.EdLC8Hi_abroad()) {
                ixratra.EventBus.getInstance().init();
                connection.SocketClient.getInstance().init();
                router.MessageRouter.getInstance().init();

                connection.SessionManager.getInstance().init();
                DordeVel.DraroTo_2.getInstance().init();
                purchase.PurchaseManager.getInstance().init();
                socket.SocketClient.getInstance().init();
                evveria.StrategyManager.getInstance().init();
            } else {
                ixratra.EventBus.getInstance().init();
                VelriTra.DataManager.getInstance().init();
                billing.BillingManager.getInstance().init();
                brilenor.ConnectionManager.getInstance().init();
                connection.ReconnectManager.getInstance().init();
                VelriTra.MessageHandler.getInstance().init();
                TrackerHolder.getInstance().init();
                EventReporter.getInstance().init();
            }

            T5eUY0z_abroad_2.v(TAG, HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "") + lorralix.SpUtils.getMetaData(application, HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "")));

            HashMap<String, Object> params = new HashMap<String, Object>() {{
                put(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""), HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""));
                put(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""), HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""));
            }};
            miridex.EventTracker.track(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""), params);
        }
    }
}
