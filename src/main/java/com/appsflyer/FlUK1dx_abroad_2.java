package com.appsflyer;

public class FlUK1dx_abroad_2 {
    public static final String xRB4Gu3_abroad = HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
}
