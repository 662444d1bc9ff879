package reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** A type token: {@code new GenericType<List<X>>(){}.getType()} gives the full generic type for the JSON mapper. */
public abstract class GenericType<T> {
    private final Type type;

    protected GenericType() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
