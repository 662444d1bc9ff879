/*
 * Does its work in one static check: it builds an RSA public key from the Base64 X.509 key text,
 * feeds the UTF-8 bytes of the signed data to a verifier, and tests the Base64-decoded signature.
 * The class keeps no state and cannot be instantiated.
 */
package playbilling.client;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/** Checks a Play purchase's signature against the app's Play public key (RSA, SHA1withRSA, as Play signs). */
final class Security {
    private Security() {
    }

    static boolean verify(String base64PublicKey, String signedData, String signature) {
        // Missing data or a missing signature fails at once, before the key is parsed.
        if (signedData == null || signature == null) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
