/*
 * The single public field is read and written directly by callers, with no setter.
 */
package store;

import model.PurchaseModel;

/** The purchase list last received from the backend; null before. */
public class PurchaseStore {
    private static final PurchaseStore INSTANCE = new PurchaseStore();
    public PurchaseModel purchaseInfo;

    public static PurchaseStore getInstance() {
        return INSTANCE;
    }
}
