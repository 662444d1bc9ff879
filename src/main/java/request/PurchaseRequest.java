/*
 * configId defaults to 0 until the caller sets the item's config id.
 */
package request;

/** Asks the backend for an order of the configured item. */
public class PurchaseRequest {
    public long configId;
}
