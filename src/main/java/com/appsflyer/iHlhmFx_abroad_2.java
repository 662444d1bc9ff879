package com.appsflyer;

/** A store product as the game sees it: its id, title or price text, price and product type. */
public class iHlhmFx_abroad_2 {
    public String id;
    public String Uk9becA_abroad;
    public String g1fgzpK_abroad;
    public String type;
}
