/*
 * Groups two enums, and only ValueScheme carries behaviour: it fetches Tink's AES256_GCM template
 * by name from KeyTemplates, which throws GeneralSecurityException if that template has not been
 * registered.
 */
package crypto;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.KeyTemplates;

import java.security.GeneralSecurityException;

/** The Tink schemes the AEAD string encryption uses. */
public final class EncryptionSchemes {
    private EncryptionSchemes() {
    }

    public enum KeyScheme {
        DEFAULT
    }

    public enum ValueScheme {
        DEFAULT;

        public KeyTemplate getKeyTemplate() throws GeneralSecurityException {
            return KeyTemplates.get("AES256_GCM");
        }
    }
}
