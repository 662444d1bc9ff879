/*
 * A list of nested Purchase records; expireTime is in seconds, so multiply it by 1000 before
 * comparing it with System.currentTimeMillis.
 */
package model;

import java.util.List;

/** The backend's list of the user's purchases. */
public class PurchaseModel {
    public static class Purchase {
        public String id;
        public String orderId;
        /** In seconds. */
        public long expireTime;
    }

    public List<Purchase> purchases;
}
