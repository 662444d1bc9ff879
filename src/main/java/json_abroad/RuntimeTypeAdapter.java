/*
 * Wraps a Gson adapter so that reading always uses the adapter for the declared type, while
 * writing can switch to the adapter for the value's actual class. When the runtime class only has
 * a reflective adapter, the declared type's custom adapter is kept instead.
 */
package json_abroad;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class RuntimeTypeAdapter<T> extends TypeAdapter<T> {
    private final Type         type;
    private final Gson gson;

    private final TypeAdapter<T> delegate;

    RuntimeTypeAdapter(Gson gson, TypeAdapter<T> delegate, Type type) {
        this.gson = gson;
        this.delegate = delegate;
        this.type = type;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        return delegate.read(in);
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        TypeAdapter chosen = delegate;
        // A null value, or a parameterized declared type, keeps the declared type; for example, a
        // declared Object holding an Integer becomes Integer.class.
        Type     runtimeType = getRuntimeTypeIfMoreSpecific(type, value);

        // Reference comparison is enough, because a value whose class equals the declared Class
        // yields the same Class object.
        if (runtimeType != type) {
            chosen = gson.getAdapter(TypeToken.get(runtimeType));
            // 运行时类型只得到反射适配器时，优先使用声明类型的非反射适配器
            if (chosen instanceof ReflectiveTypeAdapterFactory.Adapter && !(delegate instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                chosen = delegate;
            }
        }
        chosen.write(out, value);
    }

    private Type getRuntimeTypeIfMoreSpecific(Type type, Object value) {
        // Object.class is already a Class, so the last test covers the first.
        if (value != null && (type == Object.class || type instanceof TypeVariable || type instanceof Class)) {
            type = value.getClass();
        }
        return type;
    }
}
