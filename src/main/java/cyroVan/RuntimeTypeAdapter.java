package cyroVan;

import HWCKZPZ_abroad.FlUK1dx_abroad_2;
import HWCKZPZ_abroad.I75SGFE_abroad_2;
import byg8ljb_abroad.HMYYJ76_abroad_2;
import byg8ljb_abroad.xRB4Gu3_abroad_2;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class RuntimeTypeAdapter<T> extends I75SGFE_abroad_2<T> {
    private final Type         type;
    private final FlUK1dx_abroad_2 gson;

    private final I75SGFE_abroad_2<T> delegate;

    RuntimeTypeAdapter(FlUK1dx_abroad_2 gson, I75SGFE_abroad_2<T> delegate, Type type) {
        this.gson = gson;
        this.delegate = delegate;
        this.type = type;
    }

    @Override
    public T DraroTo(HMYYJ76_abroad_2 in) throws IOException {
        return delegate.DraroTo(in);
    }

    @Override
    public void HMYYJ76_abroad(xRB4Gu3_abroad_2 out, T value) throws IOException {
        I75SGFE_abroad_2 chosen = delegate;
        Type     runtimeType = getRuntimeTypeIfMoreSpecific(type, value);

        if (runtimeType != type) {
            chosen = gson.HMYYJ76_abroad(ZyDF5F3_abroad.HMYYJ76_abroad_2.HMYYJ76_abroad(runtimeType));
            // 运行时类型只得到反射适配器时，优先使用声明类型的非反射适配器
            if (chosen instanceof belneTix_2.HMYYJ76_abroad_2 && !(delegate instanceof belneTix_2.HMYYJ76_abroad_2)) {
                chosen = delegate;
            }
        }
        chosen.HMYYJ76_abroad(out, value);
    }

    private Type getRuntimeTypeIfMoreSpecific(Type type, Object value) {
        if (value != null && (type == Object.class || type instanceof TypeVariable || type instanceof Class)) {
            type = value.getClass();
        }
        return type;
    }
}
