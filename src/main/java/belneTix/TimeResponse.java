package belneTix;

public class TimeResponse extends net.BaseResponse<TimeResponse.Data> {
    public static class Data {
        @json.JsonName("")
        public int time;
    }
}
