/*
 * The purchase data, signature and package name sit in a Data object created with the request,
 * ready to fill.
 */
package request;

import message.Request;

/** Asks the backend to verify a purchase by its Play data and signature. */
public class VerifyRequest extends Request {
    public static class Data {
        public String purchaseData;
        public String signature;
        public String packageName;
    }

    public Data data = new Data();
}
