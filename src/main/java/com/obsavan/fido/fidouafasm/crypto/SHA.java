/*
 * Hashes bytes or UTF-8 text with SHA-1 or SHA-256 through MessageDigest. The text variants return
 * lowercase hex and wrap any failure in an ASMProcessingException, while the byte variant lets
 * NoSuchAlgorithmException through to its caller.
 */
package com.obsavan.fido.fidouafasm.crypto;

import android.util.Log;

import com.obsavan.fido.uafhelper.msgs.enums.ASMProcessingException;
import com.obsavan.fido.uafhelper.msgs.enums.AsmStatusCode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @file SHA.java
 */
public class SHA {
    public static final String SHA_1 = "SHA-1";
    public static final String SHA_256 = "SHA-256";

    private static final String TAG = SHA.class.getName();

    private SHA() {

    }

    /**
     * SHA-256 yields 32 digest bytes, hence 64 hex characters; SHA-1 yields 20 bytes, hence 40
     * characters.
     */
    private static String sha(String text, String shaName) throws ASMProcessingException {
        try {
            return toHexString(sha(text.getBytes(StandardCharsets.UTF_8), shaName));
        } catch (Exception e) {
            Log.e(TAG, String.format("Exception Thrown in Sha %s | %s", shaName, e.getMessage()));
            throw new ASMProcessingException(AsmStatusCode.UAF_ASM_STATUS_ERROR);
        }
    }

    public static byte[] sha(byte[] code, String shaName) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(shaName);
        return digest.digest(code);
    }

    public static String sha1(String src) throws ASMProcessingException {
        return sha(src, SHA_1);
    }

    public static String sha256(String src) throws ASMProcessingException {
        return sha(src, SHA_256);
    }

    private static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF maps a negative byte into 0..255, so -1 becomes 255 and prints
            // "ff" rather than "ffffffff".
            String hexString = Integer.toHexString(0x00FF & b);
            // Values below 16 print one digit, so a leading zero is added: 10 becomes "0a",
            // keeping two characters per byte.
            if (hexString.length() == 1) sb.append('0');
            sb.append(hexString);
        }
        return sb.toString();
    }
}
