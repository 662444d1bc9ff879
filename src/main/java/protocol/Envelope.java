package protocol;

import annotation.SerializedKey;

public class Envelope<T> {

    @SerializedKey("")
    public String type;

    @SerializedKey("")
    public T data;

    @SerializedKey("")
    public String requestId;
}
