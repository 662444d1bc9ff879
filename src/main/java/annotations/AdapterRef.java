/*
 * Runtime-visible annotation on a type or field that names a class through value; nullSafe
 * defaults to true.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface AdapterRef {
  Class<?> value();
  boolean nullSafe() default true;
}
