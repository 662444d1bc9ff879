package com.appsflyer;

import static decoder.StringDecoder.decode;

import android.content.Context;
import android.text.TextUtils;

public class TalvaNia_2 {

    public static String C7GfF7i_abroad = decode(new byte[]{}, "");
    public static final String TalroNor = decode(new byte[]{}, "");
    public static String qOslK2f_abroad = decode(new byte[]{}, "");
    public static String SJPPAK1_abroad = decode(new byte[]{}, "");
    public static final String M0mft4i_abroad = decode(new byte[]{}, "");
    public static final String O1BaXos_abroad = decode(new byte[]{}, "");
    public static final String PWe9Tly_abroad = decode(new byte[]{}, "");
    public static String KAM1gdu_abroad = decode(new byte[]{}, "");
    public static final String HWCKZPZ_abroad = decode(new byte[]{}, "");
    public static String VuVJjc2_abroad = decode(new byte[]{}, "");
    private static String LN5aFNw_abroad = decode(new byte[]{}, "");


    public static boolean xRB4Gu3_abroad() {
        if (C7GfF7i_abroad.contains(decode(new byte[]{}, "")) || SJPPAK1_abroad.contains(decode(new byte[]{}, ""))
                || SJPPAK1_abroad.contains(decode(new byte[]{}, ""))) {
            return true;
        }
        return false;
    }


    public static boolean HMYYJ76_abroad(Context context) {
        return android.text.TextUtils.equals(qOslK2f_abroad, context.getPackageName());
    }

    public static boolean EdLC8Hi_abroad() {
        return android.text.TextUtils.equals(decode(new byte[]{}, ""), KAM1gdu_abroad);
    }

    public static boolean FlUK1dx_abroad() {
        return android.text.TextUtils.equals(decode(new byte[]{}, ""), VuVJjc2_abroad);
    }

}
