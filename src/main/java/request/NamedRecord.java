/*
 * One public string field, set by the caller; it starts null.
 */
package request;

/** A record sent to the backend as JSON text. */
public class NamedRecord {
    public String payload;
}
