package com.appsflyer;

public class EdLC8Hi_abroad_2 {
    public static final String xRB4Gu3_abroad = HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
}
