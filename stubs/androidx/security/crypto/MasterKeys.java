// Stand-in for androidx.security:security-crypto (MasterKeys). Maven Central serves the real library (1.1.0), but
// its master key lives in the Android keystore, which Robolectric (this program's host) does not have. Written from
// its caller (DzUtilsKt: MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)). The key itself is made and kept in the
// app's own storage by EncryptedSharedPreferences, which gets the Context.
package androidx.security.crypto;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

public final class MasterKeys {

    private static final String MASTER_KEY_ALIAS = "_androidx_security_master_key_";

    /** A 256-bit AES-GCM key named by MASTER_KEY_ALIAS. */
    public static final KeyGenParameterSpec AES256_GCM_SPEC = new KeyGenParameterSpec.Builder(MASTER_KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build();

    private MasterKeys() {
    }

    /** The alias of the key the spec describes. */
    public static String getOrCreate(KeyGenParameterSpec spec) {
        // Unlike the library, no keystore key is made and no spec checked.
        return spec.getKeystoreAlias();
    }
}
