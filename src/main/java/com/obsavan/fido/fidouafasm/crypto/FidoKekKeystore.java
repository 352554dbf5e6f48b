/*
 * Contract for a keystore that hands out two kinds of cipher per key name and fingerprint flag, a
 * regular one and a permanent one, plus a check of whether the keys can still be used.
 */
package com.obsavan.fido.fidouafasm.crypto;

import com.obsavan.fido.uafhelper.msgs.enums.ASMProcessingException;

import javax.crypto.Cipher;

/**
 * @file FidoKekKeystore.java
 */
public interface FidoKekKeystore {

    boolean doPreTesting(String keyName, boolean fingerPrintRequired);

    Cipher getCipher(String keyName, boolean fingerPrintRequired) throws ASMProcessingException;

    Cipher getPermCipher(String keyName, boolean fingerPrintRequired) throws ASMProcessingException;
}
