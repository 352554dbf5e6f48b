/*
 * Declares how callers get a Cipher bound to a named keystore key, optionally using a supplied IV.
 */
package com.obsavan.fido.fidouafasm.crypto;

import com.obsavan.fido.uafhelper.msgs.enums.ASMProcessingException;

import javax.crypto.Cipher;

/**
 * @file FidoKekCipher.java
 */
public interface FidoKekCipher {

    Cipher getCipher(String keyName, boolean fingerPrintRequired, byte[] iv) throws ASMProcessingException;

}
