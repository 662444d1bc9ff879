/*
 * Holds one string constant, set once at class initialization by TextDecoder.decode.
 */
package com.appsflyer;

public class FlUK1dx_abroad_2 {
    public static final String xRB4Gu3_abroad = strings_abroad.TextDecoder.decode(new byte[]{}, "");
}
