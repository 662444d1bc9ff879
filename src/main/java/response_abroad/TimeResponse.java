/*
 * Wraps the integer payload returned in a base network response.
 */
package response_abroad;

public class TimeResponse extends net.BaseResponse<TimeResponse.Data> {
    public static class Data {
        @annotations.FieldName("")
        public int time;
    }
}
