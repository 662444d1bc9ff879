/*
 * Holds a single list field, annotated with FieldName, which starts null.
 */
package request;

import java.util.List;

import annotations.FieldName;

/** A realtime request for records by id. */
public class IdListRequest {
    @FieldName("skw5g0u_abroad")
    public List<String> ids;
}
