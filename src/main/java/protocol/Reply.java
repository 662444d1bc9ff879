package protocol;

public class Reply {
    /**
     * 对应的type
     */
    public String type;
    public String payload;
}
