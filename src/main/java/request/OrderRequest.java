/*
 * The order fields sit in a Data object created with the request, so callers set them without
 * allocating it.
 */
package request;

import message.Request;

/** Registers a subscription order with the backend. */
public class OrderRequest extends Request {
    public static class Data {
        public String orderId;
        public String packageName;
        public String productId;
        public String purchaseToken;
    }

    public Data data = new Data();
}
