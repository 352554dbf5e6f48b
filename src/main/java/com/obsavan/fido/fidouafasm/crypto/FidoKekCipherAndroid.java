/*
 * Provides a factory that yields the FidoKekCipherAndroidM implementation, and the alias scheme it
 * uses.
 */
package com.obsavan.fido.fidouafasm.crypto;

import javax.crypto.Cipher;

/**
 * @file FidoKekCipherAndroid.java
 */
public abstract class FidoKekCipherAndroid implements FidoKekCipher {
    public static FidoKekCipherAndroid createKekCipher(Cipher cipher, boolean fingerPrintRequired) {
        return new FidoKekCipherAndroidM(cipher, fingerPrintRequired);
    }

    /**
     * For example, keyName "abc" with true gives "keystore_abc_true", the same form as the
     * session-key alias built in FidoKekKeystoreAndroid.
     */
    protected String getKeyId(String keyName, boolean isAuthRequired) {
        return "keystore_" + keyName + "_" + isAuthRequired;
    }

}
