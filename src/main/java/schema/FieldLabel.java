/*
 * Three constants only, declared in the order optional, required, repeated.
 */
package schema;

/** How often a schema field occurs in a message. */
public enum FieldLabel {
    OPTIONAL,
    REQUIRED,
    REPEATED
}
