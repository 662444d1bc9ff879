/*
 * Plain public fields filled by Gson; the type of data comes from T.
 */
package base_abroad;

/** The game backend's response frame: a result code (0 is success), its message and the data. */
public class BaseBean<T> {
    public long code;
    public String message;
    public T data;
}
