package protocol;

import annotations.FieldName;

public class Envelope<T> {

    @FieldName("")
    public String type;

    @FieldName("")
    public T data;

    @FieldName("")
    public String requestId;
}
