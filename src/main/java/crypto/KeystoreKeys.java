/*
 * Creates symmetric keys in a KeyStore provider and reports their aliases. ensureKey checks a
 * spec, generates a key only when its alias is not yet present, and returns the alias, so repeated
 * calls reuse one key. DEFAULT_SPEC is built once when the class loads, through buildSpec, with
 * 256-bit size and encrypt plus decrypt purposes.
 */
package crypto;

import static android.security.keystore.KeyProperties.PURPOSE_DECRYPT;
import static android.security.keystore.KeyProperties.PURPOSE_ENCRYPT;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

import text_abroad.StringDecoder;

@RequiresApi(api = Build.VERSION_CODES.M)
public final class KeystoreKeys {

  /**
   * Used both when building specs and when validating them, so changing it changes what buildSpec
   * produces and what validateSpec accepts.
   */
  private static final int KEY_SIZE = 256;
  /**
   * The same provider name is used by generateKey and hasAlias, so a key is created in the same
   * store that is later searched for its alias.
   */
  private static String provider = StringDecoder.decode(new byte[]{}, "");
  static final String tag = StringDecoder.decode(new byte[]{}, "");
  static String defaultAlias = StringDecoder
          .decode(new byte[]{}, "");

  @NonNull
  public static final KeyGenParameterSpec DEFAULT_SPEC = buildSpec(
          StringDecoder.decode(new byte[]{}, ""));

  @NonNull
  private static KeyGenParameterSpec buildSpec(@NonNull String alias) {
    return new KeyGenParameterSpec.Builder(
            alias,
            PURPOSE_ENCRYPT | PURPOSE_DECRYPT)
            .setBlockModes(StringDecoder.decode(new byte[]{}, ""))
            .setEncryptionPaddings(StringDecoder.decode(new byte[]{}, ""))
            .setKeySize(KEY_SIZE)
            .build();
  }

  @NonNull
  private static KeyGenParameterSpec defaultSpec() {
    return buildSpec(defaultAlias);
  }

  @NonNull
  public static String ensureKey(@NonNull KeyGenParameterSpec spec)
          throws GeneralSecurityException, IOException {
    // Validation runs first so that a bad spec throws IllegalArgumentException before any key is
    // generated.
    validateSpec(spec);
    // A key already under this alias is reused as it is; its parameters are not compared with
    // spec.
    if (!hasAlias(spec.getKeystoreAlias())) {
      generateKey(spec);
    }
    return spec.getKeystoreAlias();
  }

  private static void validateSpec(KeyGenParameterSpec spec) {
    // For example, a spec with size 128 is rejected with a message that includes 128.
    if (spec.getKeySize() != KEY_SIZE) {
      throw new IllegalArgumentException(StringDecoder
              .decode(new byte[]{}, "") + spec.getKeySize()
              + StringDecoder.decode(new byte[]{}, ""));
    }
    if (spec.getBlockModes()
            .equals(new String[]{StringDecoder.decode(new byte[]{}, "")})) {
      throw new IllegalArgumentException(StringDecoder
              .decode(new byte[]{}, "")
              + Arrays.toString(spec.getBlockModes()));
    }
    // Purposes must equal exactly encrypt plus decrypt; a spec that also adds another purpose
    // fails this check.
    if (spec.getPurposes() != (PURPOSE_ENCRYPT | PURPOSE_DECRYPT)) {
      throw new IllegalArgumentException(StringDecoder
              .decode(new byte[]{}, "") + spec.getPurposes());
    }
    if (spec.getEncryptionPaddings()
            .equals(new String[]{StringDecoder.decode(new byte[]{}, "")})) {
      throw new IllegalArgumentException(StringDecoder
              .decode(new byte[]{}, "")
              + Arrays.toString(spec.getEncryptionPaddings()));
    }
  }

  private static void generateKey(@NonNull KeyGenParameterSpec spec)
          throws GeneralSecurityException {
    KeyGenerator keyGen = KeyGenerator
            .getInstance(StringDecoder.decode(
                    new byte[]{}, ""), provider);
    keyGen.init(spec);
    keyGen.generateKey();
  }

  private static boolean hasAlias(@NonNull String alias)
          throws GeneralSecurityException, IOException {
    KeyStore keyStore = KeyStore.getInstance(provider);
    // A KeyStore must be loaded before containsAlias can be queried; null is passed because no
    // input stream is read.
    keyStore.load(null);
    return keyStore.containsAlias(alias);
  }
}
