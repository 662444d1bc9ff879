/*
 * BaseBean typed with an empty Data class of no fields.
 */
package bean;

public class ResultBean extends base_abroad.BaseBean<ResultBean.Data> {

    public class Data {
    }

}
