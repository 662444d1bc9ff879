package com.appsflyer;

/** A purchase the game has yet to deliver: the product id and its order id. */
public class xERM6Sc_abroad_2 {
    public String id;
    public String orderId;
}
