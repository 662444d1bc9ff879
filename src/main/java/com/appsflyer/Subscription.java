/*
 * A mutable data holder with no logic; callers fill and read both fields directly.
 */
package com.appsflyer;

/** A subscription the game holds: the product id and when it expires. */
public class Subscription {
    public String id;
    public long expireTime;
}
