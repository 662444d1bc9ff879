/*
 * Declares four void callbacks; purchase ones carry strings, the error one an integer code.
 */
package playbilling;

public interface BillingCallback {
    void onSetupComplete();

    void onPurchaseReceived(String purchaseData);

    void onPurchaseVerified(String purchaseData, String signature);

    void onBillingError(int responseCode);
}
