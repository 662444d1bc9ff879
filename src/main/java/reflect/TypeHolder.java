package reflect;

/** The type token under the name the billing code uses. */
public abstract class TypeHolder<T> extends GenericType<T> {
}
