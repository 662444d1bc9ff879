/*
 * Detail groups the store order id, package name, product id and purchase token of one delivered
 * order.
 */
package order;

/** A delivered order as the backend records it. */
public class OrderRecord {
    public static class Detail {
        public String orderId;
        public String packageName;
        public String productId;
        public String token;
    }
}
