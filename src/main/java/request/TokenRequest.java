/*
 * info starts null and must be assigned. PurchaseInfo groups the purchase JSON, its signature and
 * the package name.
 */
package request;

/** Hands a subscription purchase to the backend for its product. */
public class TokenRequest {
    public static class PurchaseInfo {
        public String purchaseJson;
        public String signature;
        public String packageName;
    }

    public PurchaseInfo info;
    public String productId;
}
