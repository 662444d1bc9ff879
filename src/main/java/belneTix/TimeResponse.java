package belneTix;

public class TimeResponse extends net.BaseResponse<TimeResponse.Data> {
    public static class Data {
        @annotations.FieldName("")
        public int time;
    }
}
