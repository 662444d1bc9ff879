/*
 * data starts as an empty Data, so orderId can be set without a null check; id defaults to 0.
 */
package request;

import message.Request;

/** Tells the backend an order was delivered: by the backend's order id, or by the store order id in data. */
public class ConsumeRequest extends Request {
    public static class Data {
        public String orderId;
    }

    public long id;
    public Data data = new Data();
}
