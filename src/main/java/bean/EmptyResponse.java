/*
 * BaseBean whose Data class declares no fields at all.
 */
package bean;

public class EmptyResponse extends base_abroad.BaseBean<EmptyResponse.Data> {

    public class Data {
    }
}
