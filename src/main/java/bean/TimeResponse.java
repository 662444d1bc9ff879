/*
 * Typed response bean whose nested Data carries a single long time value.
 */
package bean;

public class TimeResponse extends base_abroad.BaseBean<TimeResponse.Data> {

    public class Data {
        @annotations.FieldName("")
        public long time;
    }
}
