/*
 * Holds build-variant strings as static fields and compares them. isPackage checks packageName
 * against the running app's package, while isAbroad and isMiscMediationEnabled compare region and
 * miscMediation with decoded strings. SdkInitializer uses isAbroad to choose which set of managers
 * to start. The non-final fields can be reassigned, and each check reads their current value on
 * every call.
 */
package com.appsflyer;

import static decoder.StringDecoder.decode;

import android.content.Context;
import android.text.TextUtils;

public class Flavor {

    public static String C7GfF7i_abroad = decode(new byte[]{}, "");
    public static final String TalroNor = decode(new byte[]{}, "");
    public static String packageName = decode(new byte[]{}, "");
    public static String SJPPAK1_abroad = decode(new byte[]{}, "");
    public static final String M0mft4i_abroad = decode(new byte[]{}, "");
    public static final String O1BaXos_abroad = decode(new byte[]{}, "");
    public static final String PWe9Tly_abroad = decode(new byte[]{}, "");
    public static String region = decode(new byte[]{}, "");
    public static final String HWCKZPZ_abroad = decode(new byte[]{}, "");
    public static String miscMediation = decode(new byte[]{}, "");
    private static String LN5aFNw_abroad = decode(new byte[]{}, "");


    /**
     * Checks C7GfF7i_abroad for one substring and SJPPAK1_abroad for two others, returning true on
     * the first match.
     */
    public static boolean xRB4Gu3_abroad() {
        return C7GfF7i_abroad.contains(decode(new byte[]{}, "")) || SJPPAK1_abroad.contains(decode(new byte[]{}, ""))
                || SJPPAK1_abroad.contains(decode(new byte[]{}, ""));
    }


    public static boolean isPackage(Context context) {
        // TextUtils.equals counts two nulls as equal and a null against a non-null as unequal, so
        // a null packageName never matches a real package name.
        return android.text.TextUtils.equals(packageName, context.getPackageName());
    }

    public static boolean isAbroad() {
        return android.text.TextUtils.equals(decode(new byte[]{}, ""), region);
    }

    public static boolean isMiscMediationEnabled() {
        return android.text.TextUtils.equals(decode(new byte[]{}, ""), miscMediation);
    }

}
