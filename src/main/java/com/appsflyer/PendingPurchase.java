/*
 * Plain public fields with no checks; either may be null until set.
 */
package com.appsflyer;

/** A purchase the game has yet to deliver: the product id and its order id. */
public class PendingPurchase {
    public String id;
    public String orderId;
}
