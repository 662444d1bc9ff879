/*
 * Carries the pushed status code, the order id and one item. The item holds the product, its
 * expiry time and the purchase data that was handed to the backend.
 */
package purchase;

import request.TokenRequest;

/** An order's state as the backend pushes it: 1 paid but undelivered, 2 expiring, 3 done. */
public class OrderStatus {
    public static class Item {
        public String productId;
        public long expireTime;
        public TokenRequest.PurchaseInfo purchaseInfo;
    }

    public int status;
    public long id;
    public Item item;
}
