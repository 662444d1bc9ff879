/*
 * BaseBean whose Data class is empty and declares no fields.
 */
package bean;

public class SimpleResponse extends base_abroad.BaseBean<SimpleResponse.Data> {

    public class Data {
    }

}
