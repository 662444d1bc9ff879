/*
 * Plugged into the shared Gson in SdkInitializer, so a FieldName annotation on any class parsed
 * through it decides that field's JSON key.
 */
package annotations;

import com.google.gson.FieldNamingStrategy;

import java.lang.reflect.Field;

/** Names a JSON field by its {@link FieldName} value, or by the Java field's own name where that value is empty. */
public class FieldNameStrategy implements FieldNamingStrategy {
    @Override
    public String translateName(Field field) {
        FieldName name = field.getAnnotation(FieldName.class);
        return name == null || name.value().isEmpty() ? field.getName() : name.value();
    }
}
