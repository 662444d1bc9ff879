/*
 * Reflection helpers that overwrite a private field, static or on an instance, and turn any
 * reflection failure into an AssertionError so the calling test fails.
 */
package testutil;

import java.lang.reflect.Field;

/** Statics outlive a Robolectric test: tests put back the ones they use. */
public final class Statics {
    private Statics() {
    }

    /**
     * Sets a static field: it must be declared on owner itself, not inherited, and is written with
     * a null receiver.
     */
    public static void set(Class<?> owner, String field, Object value) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void field(Object owner, String field, Object value) {
        try {
            // Looks only at the object's runtime class, so a field declared in a superclass is not
            // found and fails the test.
            Field f = owner.getClass().getDeclaredField(field);
            f.setAccessible(true);
            f.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Drops the shared-preferences instance that common.StorageUtils caches from an earlier test's application. */
    public static void resetPrefs() {
        set(common.StorageUtils.class, "prefs", null);
    }
}
