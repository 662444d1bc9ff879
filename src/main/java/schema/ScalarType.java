/*
 * Matches type names case-insensitively by upper-casing them with Locale.ROOT, so the result does
 * not depend on the device locale. The stored number is the protobuf wire type: 0 varint, 1
 * 64-bit, 2 length-delimited, 5 32-bit.
 */
package schema;

import java.util.Locale;

/** The value type of a schema field, with its protobuf wire type; any other type name is a nested message. */
public enum ScalarType {
    BOOL(0),
    INT32(0),
    INT64(0),
    SINT32(0),
    SINT64(0),
    DOUBLE(1),
    STRING(2),
    BYTES(2),
    MESSAGE(2),
    FLOAT(5);

    private final int wireType;

    ScalarType(int wireType) {
        this.wireType = wireType;
    }

    public int getValue() {
        return wireType;
    }

    public static ScalarType fromName(String name) {
        for (ScalarType type : values()) {
            if (type.name().equals(name.toUpperCase(Locale.ROOT))) {
                return type;
            }
        }
        return MESSAGE;
    }
}
