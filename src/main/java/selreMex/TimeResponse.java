package selreMex;

public class TimeResponse extends base_abroad.BaseBean<TimeResponse.Data> {

    public class Data {
        @json_abroad.JsonField("")
        public long time;
    }
}
