/*
 * Checks StorageUtils' preference helpers: putAndCommitKey stores a value by its runtime type, and
 * getByKey returns the stored value when it matches the default's type, else the default. Prefs
 * are reset before each test so keys from other tests cannot leak in.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.Statics;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {
    private Context context;

    @Before
    public void setUp() {
        Statics.resetPrefs();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void valuesRoundTripByType() {
        StorageUtils.putAndCommitKey(context, "s", "text");
        StorageUtils.putAndCommitKey(context, "l", 42L);
        StorageUtils.putAndCommitKey(context, "b", true);
        assertEquals("text", StorageUtils.getByKey(context, "s", ""));
        assertEquals(42L, StorageUtils.getByKey(context, "l", 0L));
        assertTrue(StorageUtils.getByKey(context, "b", Boolean.FALSE));
        // A missing key returns the default unchanged, here an Integer.
        assertEquals(7, StorageUtils.getByKey(context, "absent", 7));
    }

    @Test
    public void aValueOfAnotherTypeUnderTheSharedHiddenKeyReadsAsTheDefault() {
        // One key holds one value, so after a string is stored every read with a Long, Integer or
        // Boolean default returns that default. After a Long replaces it, a read with a String
        // default returns its default.
        StorageUtils.putAndCommitKey(context, "", "a string");
        assertEquals(5L, StorageUtils.getByKey(context, "", 5L));
        assertEquals(3, StorageUtils.getByKey(context, "", 3));
        assertEquals(Boolean.TRUE, StorageUtils.getByKey(context, "", Boolean.TRUE));
        StorageUtils.putAndCommitKey(context, "", 9L);
        assertEquals("d", StorageUtils.getByKey(context, "", "d"));
    }
}
