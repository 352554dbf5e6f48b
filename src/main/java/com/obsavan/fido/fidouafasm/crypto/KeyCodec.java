/*
 * Static entry points that pass cipher requests on to a FidoKekKeystoreAndroid and pick a key-spec
 * builder by platform level.
 */
package com.obsavan.fido.fidouafasm.crypto;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;

import com.obsavan.fido.uafhelper.msgs.enums.ASMProcessingException;

import javax.crypto.Cipher;

/**
 * @file KeyCodec.java
 */
public class KeyCodec {

    private KeyCodec() {
    }

    /**
     * Returns an uninitialized Cipher; getPermCipherObject returns one already set for encryption.
     */
    public static Cipher getCipherObject(FidoKekKeystoreAndroid keystore, String keyName, boolean fingerPrintRequired) throws ASMProcessingException {
        return keystore.getCipher(keyName, fingerPrintRequired);
    }

    /**
     * Returns null below Android M; both key generators in FidoKekKeystoreAndroid turn that null
     * into UAF_ASM_STATUS_ERROR.
     */
    static KeyGenParameterSpec.Builder getKeyBuilder(String keyId, boolean fingerPrintRequired) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return BaseKeyCodec.getKeyBuilderFromM(keyId, fingerPrintRequired);
        }

        return null;
    }

    public static Cipher getPermCipherObject(FidoKekKeystoreAndroid keystore, String keyName, boolean fingerPrintRequired) throws ASMProcessingException {
        return keystore.getPermCipher(keyName, fingerPrintRequired);
    }
}
