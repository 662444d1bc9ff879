/*
 * A mutable holder; both fields are public and stay null until a sender fills them.
 */
package eventbus;

/** A purchase seen by the Play layer: where it came from and its product. */
public class PurchaseEvent {
    public String source;
    public String sku;
}
