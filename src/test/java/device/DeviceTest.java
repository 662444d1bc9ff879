/*
 * Checks device helpers in Robolectric: network and id queries, hex suffix rules, vibration,
 * encryption and gzip. Several helpers look up system services, charsets or algorithms by names
 * that find nothing here, so the tests pin the fallback each one takes: false or -1, the input as
 * hex, a no-op, null, or an exception.
 */
package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import java.io.IOException;

import playbilling.PackageChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.Statics;
import util.GzipUtil;
import util_abroad.DataUtils;
import crypto.AeadCrypto;
import crypto.SimpleCipher;

/** Device helpers; system-service, charset and algorithm names are hidden strings that read "". */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private Context context;

    @Before
    public void setUp() {
        Statics.resetPrefs();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void deviceAnswersWithoutTheHiddenServices() {
        assertFalse(DeviceInfo.isNetworkConnected(context));
        assertEquals(-1, DeviceInfo.getNetworkType(context));
        // The utdid is stable between calls and 32 characters long.
        assertEquals(DeviceInfo.getUtdid(), DeviceInfo.getUtdid());
        assertEquals(32, DeviceInfo.getUtdid().length());
        // no digest algorithm can be had under the hidden name: the hex of the input itself
        assertEquals("616263", DeviceInfo.hashString("abc"));
        assertFalse(PackageChecker.isKnownPackage(context));
    }

    @Test
    public void hexSuffixRules() {
        // Only the empty string and "0f" are accepted here; every rejected input has odd length,
        // and "g" and "A" are also not lowercase hex digits.
        assertTrue(DeviceInfo.isValidHexSuffix(""));
        assertTrue(DeviceInfo.isValidHexSuffix("0f"));
        assertFalse(DeviceInfo.isValidHexSuffix("abc"));
        assertFalse(DeviceInfo.isValidHexSuffix("g"));
        assertFalse(DeviceInfo.isValidHexSuffix("A"));
    }

    @Test
    public void vibrationIsANoOpWhileTheVibratorServiceNameIsHidden() {
        VibratorHelper.vibrate(context, 100L, 50);
        // the pattern key is a hidden string made from non-empty bytes; the input is shaped for it
        String key = common.StringCodec.decode(new byte[]{71, 82, 77, 66, 4, 68, 89}, "");
        // A well-formed pattern and text that is not JSON both return without the vibrator
        // running.
        VibratorHelper.vibrateJson(context, "{\"" + key + "\":[0,100,50,100]}", -1);
        VibratorHelper.vibrateJson(context, "not json", -1);
        VibratorHelper.cancel(context);
        assertFalse(shadowOf(context.getSystemService(Vibrator.class)).isVibrating());
    }

    @Test
    public void encryptionAndGzipStopAtTheirHiddenNames() throws IOException {
        // encrypt returns null for any key, and decrypt returns null even for well-formed base64.
        assertNull(SimpleCipher.encrypt("abc", "k"));
        assertNull(SimpleCipher.encrypt("abc", ""));
        assertNull(SimpleCipher.decrypt("AAAA", "k"));
        // the keystore key alias is hidden: the key spec can't be built
        assertThrows(ExceptionInInitializerError.class, () -> AeadCrypto.getInstance(context));

        // Null compresses to null and an empty string uncompresses to empty; non-empty input
        // throws IOException, while DataUtils.unzip turns its failure into null.
        assertNull(GzipUtil.compress(null));
        assertEquals("", GzipUtil.uncompress(""));
        assertThrows(IOException.class, () -> GzipUtil.compress("abc"));
        assertThrows(IOException.class, () -> GzipUtil.uncompress("abc"));
        assertNull(DataUtils.unzip("abc"));
    }
}
