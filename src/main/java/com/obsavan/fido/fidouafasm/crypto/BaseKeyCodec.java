/*
 * Builds Android Keystore generation specs for 128-bit keys that can encrypt and decrypt in GCM
 * mode without padding.
 */
package com.obsavan.fido.fidouafasm.crypto;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

/**
 * @file BaseKeyCodec.java
 */
class BaseKeyCodec {

    private BaseKeyCodec() {
    }

    /**
     * Returns the builder unbuilt so callers can still add a validity window, an attestation
     * challenge or enrollment options; user authentication is required only when the flag is true.
     */
    static KeyGenParameterSpec.Builder getKeyBuilderFromM(String keyId, boolean fingerPrintRequired) {
        return new KeyGenParameterSpec.Builder(keyId, KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(128)
                .setUserAuthenticationRequired(fingerPrintRequired);

    }
}
