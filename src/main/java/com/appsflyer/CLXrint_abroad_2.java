package com.appsflyer;

import android.app.Application;
import android.util.Log;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import annotations.FieldNameStrategy;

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

            HWCKZPZ_abroad.FlUK1dx_abroad_2.pridaVik(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""), false);
            HMYYJ76_abroad_2.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution attribution) {
                    PWe9Tly_abroad.pridaVik_2.dppnEVy_abroad().ziHylI7_abroad();
                }
            });

            PWe9Tly_abroad.pridaVik_2.dppnEVy_abroad().pridaVik(application);

            if (CLXrint_abroad.DraroTo_2.kiSDIom_abroad().welvaTro()) {
                miridex.EventTracker.setEnabled(false);
            }

            HMYYJ76_abroad_2.init(application, adjust_app);
            WeldaVik_2.init(application, dpm_key);
            Map<String, String> adjust_params = TalveTo.pridaVik_2.EITCxlm_abroad(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""));
            if (adjust_params != null) {
                GHyF9kk_abroad_2.HMYYJ76_abroad(application, adjust_params);
                pridaVik.pridaVik_2.GHyF9kk_abroad().HMYYJ76_abroad(application, adjust_params);
            } else {
                Log.e(TAG, HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""));
            }

            if (TalvaNia_2.EdLC8Hi_abroad()) {
                sTMdAnB_abroad.HMYYJ76_abroad_2.KLaMuq1_abroad().init();
                DordeVel.xRB4Gu3_abroad_2.HgLp7cV_abroad().init();
                CLXrint_abroad.pridaVik_2.evbeLix().init();

                DordeVel.HMYYJ76_abroad_2.DygjRkK_abroad().init();
                DordeVel.DraroTo_2.LNOwC8f_abroad().init();
                CLXrint_abroad.HMYYJ76_abroad_2.selreMex().init();
                CLXrint_abroad.xRB4Gu3_abroad_2.GAzAMf9_abroad().init();
                CLXrint_abroad.EdLC8Hi_abroad_2.Ys2kisY_abroad().init();
            } else {
                A9RCxC2_abroad.HMYYJ76_abroad_2.QEE6jKk_abroad().init();
                VelriTra.DraroTo_2.EO7FUD6_abroad().init();
                sAKNLrx_abroad.xRB4Gu3_abroad_2.qEFgLX9_abroad().init();
                sAKNLrx_abroad.HMYYJ76_abroad_2.ZXbJqI7_abroad().init();
                sAKNLrx_abroad.DraroTo_2.V9ZKp68_abroad().init();
                VelriTra.xRB4Gu3_abroad_2.yCbMAf9_abroad().init();
                VelriTra.HMYYJ76_abroad_2.CMnnxmR_abroad().init();
                VelriTra.pridaVik_2.BhV16NL_abroad().init();
            }

            T5eUY0z_abroad_2.v(TAG, HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "") + TalveTo.pridaVik_2.pridaVik(application, HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "")));

            HashMap<String, Object> params = new HashMap<String, Object>() {{
                put(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""), HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""));
                put(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""), HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""));
            }};
            miridex.EventTracker.track(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""), params);
        }
    }
}
