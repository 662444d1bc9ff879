package json_abroad;

/** The type token under the name the ads code uses. */
public abstract class TypeHolder<T> extends reflect.GenericType<T> {
}
