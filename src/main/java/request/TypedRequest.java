/*
 * type and params carry FieldName annotations while the last string field has none; type defaults
 * to 0.
 */
package request;

import java.util.Map;

import annotations.FieldName;

/** A realtime request of a kind with its parameters. */
public class TypedRequest {
    @FieldName("t3obRbt_abroad")
    public int type;
    @FieldName("Ln5956d_abroad")
    public Map<String, String> params;
    public String LTUGJkS_abroad;
}
