/*
 * Looks up an AES key in the Android Keystore by alias and initializes the injected Cipher with
 * it, either for encryption or for GCM decryption with a caller-supplied IV. The alias comes from
 * the flag given at construction, while the flag passed to getCipher only selects the cipher mode.
 * The same Cipher object is reinitialized and returned on each call, so anyone holding an earlier
 * result sees its state replaced.
 */
package com.obsavan.fido.fidouafasm.crypto;

import android.util.Log;

import com.obsavan.fido.uafhelper.msgs.enums.ASMProcessingException;
import com.obsavan.fido.uafhelper.msgs.enums.AsmStatusCode;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * @file FidoKekCipherAndroidM.java
 */

class FidoKekCipherAndroidM extends FidoKekCipherAndroid {

    private static final String TAG = FidoKekCipherAndroidM.class.getName();

    /**
     * Chooses which alias variant, ending in "_true" or "_false", getCipher reads; it is fixed for
     * the life of the object.
     */
    private final boolean isAuthRequired;
    private final Cipher cipher;

    FidoKekCipherAndroidM(Cipher cipher, boolean isAuthRequired) {
        this.cipher = cipher;
        this.isAuthRequired = isAuthRequired;
    }

    /**
     * The AndroidKeyStore provider must be loaded with load(null) before any lookup; load failures
     * become UAF_ASM_STATUS_ERROR.
     */
    private KeyStore getAndroidKeyStore() throws ASMProcessingException {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            return keyStore;
        } catch (GeneralSecurityException | IOException e) {
            Log.e(TAG, String.format("Exception thrown in getAndroidKeyStore : %s", e.getMessage()));
            throw new ASMProcessingException(AsmStatusCode.UAF_ASM_STATUS_ERROR);
        }
    }

    @Override
    public Cipher getCipher(String keyName, boolean fingerPrintRequired, byte[] iVector) throws ASMProcessingException {
        try {
            KeyStore androidKeyStore = getAndroidKeyStore();
            String keyId = getKeyId(keyName, isAuthRequired);
            // With no stored key under the alias this is null, which the instanceof check treats
            // like a non-secret entry and reports by returning null rather than throwing.
            KeyStore.Entry entry = androidKeyStore.getEntry(keyId, null);
            if (!(entry instanceof KeyStore.SecretKeyEntry)) {
                Log.w(TAG, "Not an instance of a SecretKey Entry");
                return null;
            }

            SecretKey secretKey = ((KeyStore.SecretKeyEntry) entry).getSecretKey();

            if (fingerPrintRequired) {
                // No IV is passed here, so the provider picks one, and the caller must read it
                // from the cipher to decrypt later.
                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            } else {
                // 128 is the GCM tag length in bits; the IV must be the one produced at
                // encryption, or decryption fails the tag check.
                GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, iVector);
                cipher.init(Cipher.DECRYPT_MODE, secretKey, gcmParameterSpec);
            }

        } catch (Exception e) {
            // Every failure here, including a null IV or an invalidated key, reaches the caller
            // only as the generic error status.
            Log.e(TAG, String.format("Exception Thrown in getCipher Android M %s", e.getMessage()));
            throw new ASMProcessingException(AsmStatusCode.UAF_ASM_STATUS_ERROR);
        }
        return cipher;
    }

}
