/*
 * BaseBean typed with a Data class that declares no fields.
 */
package bean;

public class DefaultResponse extends base_abroad.BaseBean<DefaultResponse.Data> {

    public class Data {
    }

}
