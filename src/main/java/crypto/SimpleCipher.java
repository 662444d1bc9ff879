/*
 * Encrypts and decrypts strings with a key taken directly from a caller string. The key is cut or
 * padded to 16 characters, turned into bytes for a SecretKeySpec, and used with a Cipher whose
 * transformation, provider and encodings come from StringDecoder; ciphertext travels as Base64.
 * Every failure is caught and reported as a null return, so callers must check for null. Each call
 * builds its own Cipher and shares no state.
 */
package crypto;

import android.text.TextUtils;

import com.google.crypto.tink.subtle.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import text_abroad.StringDecoder;

public class SimpleCipher {

    public static String encrypt(String src, String key) {
        try {
            // A null or empty key returns null before any cipher work; decrypt has no such check,
            // and there a null key throws at key.length() and reaches the outer catch, which also
            // yields null.
            if (TextUtils.isEmpty(key)) {
                System.out.print(StringDecoder.decode(new byte[]{}, ""));
                return null;
            }

            // The key is truncated or padded to 16 characters.
            String newKey = "";
            int length = key.length();
            // For example, a 20-character key keeps its first 16 characters, while a 3-character
            // key gets 13 padding strings appended.
            if (length == 16) {
                newKey = key;
            } else if (length > 16) {
                newKey = key.substring(0, 16);
            } else if (length < 16) {
                newKey = key;
                int addSpace = 16 - length;
                for (int i = 0; i < addSpace; i++) {
                    newKey = newKey + StringDecoder.decode(new byte[]{}, "");
                }
            }

            // The key's byte length depends on the named encoding and the key's characters, not
            // only on the 16-character count.
            byte[] raw = newKey.getBytes(StringDecoder.decode(new byte[]{}, ""));
            SecretKeySpec skeySpec = new SecretKeySpec(raw, StringDecoder.decode(new byte[]{}, ""));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""));
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(src.getBytes(StringDecoder.decode(new byte[]{}, "")));
            return Base64.encode(encrypted);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Mirrors encrypt: normalizes the key the same way, Base64-decodes src, and returns the
     * decoded text or null on any failure.
     */
    public static String decrypt(String src, String key) {
        try {
            // The key is truncated or padded to 16 characters.
            String newKey = "";
            int length = key.length();
            if (length == 16) {
                newKey = key;
            } else if (length > 16) {
                newKey = key.substring(0, 16);
            } else if (length < 16) {
                newKey = key;
                int addSpace = 16 - length;
                for (int i = 0; i < addSpace; i++) {
                    newKey = newKey + StringDecoder.decode(new byte[]{}, "");
                }
            }

            byte[] raw = newKey.getBytes(StringDecoder.decode(new byte[]{}, ""));
            SecretKeySpec skeySpec = new SecretKeySpec(raw, StringDecoder.decode(new byte[]{}, ""));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] encrypted1 = Base64.decode(src);
            // This inner catch handles failures of doFinal and string decoding alone, printing a
            // short message, while setup failures fall to the outer catch and print a stack trace.
            try {
                byte[] original = cipher.doFinal(encrypted1);
                String originalString = new String(original, StringDecoder.decode(
                        new byte[]{}, ""));
                return originalString;
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
