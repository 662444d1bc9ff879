/*
 * Wraps a Tink AEAD primitive in one shared instance that encrypts strings to Base64 text and
 * decrypts them back. Construction registers Tink, makes sure an Android Keystore key exists
 * through KeystoreKeys.ensureKey, and loads or creates a keyset stored in shared preferences named
 * after the app's package and wrapped by that Keystore key. encrypt and decrypt both treat null or
 * empty associated data as none, so decryption only succeeds when given the same associated data
 * used to encrypt.
 */
package crypto;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.aead.AeadFactory;
import com.google.crypto.tink.config.TinkConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.google.crypto.tink.subtle.Base64;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import text_abroad.StringDecoder;

@RequiresApi(api = Build.VERSION_CODES.M)
public class AeadCrypto {

  private final Aead aead;
  private static final String keysetPrefix = StringDecoder.decode(
          new byte[]{}, "");
  private static final String masterKeyPrefix = StringDecoder.decode(
          new byte[]{}, "");
  private final String packageName;
  private static AeadCrypto instance;

  /**
   * Synchronized so that concurrent first calls build only one instance; the context matters only
   * on the first call, and later contexts are ignored.
   */
  public static synchronized AeadCrypto getInstance(Context context)
          throws GeneralSecurityException, IOException {
    if (instance == null) {
      instance = new AeadCrypto(context);
    }
    return instance;
  }

  private AeadCrypto(Context context) throws GeneralSecurityException, IOException {
    // Tink must be registered before AeadFactory can build a primitive from the keyset.
    TinkConfig.register();
    packageName = context.getPackageName();
    // The alias this returns is appended to a decoded prefix to form the master key URI that
    // protects the stored keyset.
    String keyUri = KeystoreKeys.ensureKey(KeystoreKeys.DEFAULT_SPEC);
    EncryptionSchemes.KeyScheme keyScheme = EncryptionSchemes.KeyScheme.DEFAULT;
    aead = AeadFactory.getPrimitive(
            new AndroidKeysetManager.Builder()
                    .withKeyTemplate(EncryptionSchemes.ValueScheme.DEFAULT.getKeyTemplate())
                    .withSharedPref(
                            context,
                            StringDecoder.decode(new byte[]{}, "") + context.getPackageName(),
                            StringDecoder.decode(new byte[]{}, "") + context.getPackageName())
                    .withMasterKeyUri(StringDecoder.
                            decode(new byte[]{}, "") + keyUri)
                    .build()
                    .getKeysetHandle()
    );
  }

  public String encrypt(String clearText, String associatedData) throws GeneralSecurityException {
    byte[] bytes = clearText.getBytes(StandardCharsets.UTF_8);
    // TextUtils.isEmpty is true for both null and "", so either value encrypts with no associated
    // data.
    byte[] encrypt = aead.encrypt(
            bytes,
            TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8));
    return Base64.encode(encrypt);
  }

  public String decrypt(String cipherText, String associatedData) throws GeneralSecurityException {
    // aead.decrypt throws GeneralSecurityException if the ciphertext was altered or the associated
    // data differs from that used in encrypt.
    byte[] bytes = Base64.decode(cipherText, Base64.DEFAULT);
    byte[] decrypt =
            aead.decrypt(bytes,
                    TextUtils.isEmpty(associatedData) ? null : associatedData
                            .getBytes(StandardCharsets.UTF_8));
    ByteBuffer byteBuffer = ByteBuffer.wrap(decrypt);
    return StandardCharsets.UTF_8.decode(byteBuffer).toString();
  }
}
