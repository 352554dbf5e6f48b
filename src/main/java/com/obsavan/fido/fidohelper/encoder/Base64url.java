/*
 * Wraps android.util.Base64 to turn bytes into unpadded, unwrapped URL-safe Base64 text and back,
 * decoding by trying the URL-safe alphabet before the standard one, and builds random identifiers
 * from secure random bytes encoded the same way.
 */
package com.obsavan.fido.fidohelper.encoder;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import static com.obsavan.fido.fidohelper.enums.ConstVal.HELPER_INT_KEY_ID_RANDOM_STRING_MAX;

public final class Base64url {

    private static final int BASE64_FLAGS   = Base64.NO_PADDING | Base64.NO_WRAP;
    /**
     * Same as the flags above plus URL_SAFE, which uses '-' and '_' in place of '+' and '/'.
     */
    private static final int BASE64URL_FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    private Base64url() {   }

    public static byte[] decodeBasic(final String fidoKeyID ) {
        return Base64.decode(fidoKeyID, BASE64_FLAGS);
    }

    /**
     * If both alphabets reject the input, the exception from decodeBasic is not caught and reaches
     * the caller.
     */
    public static byte[] decodeUrlSafe(final String base64Url) {

        try {

            return decodeUrlSafeGenException(base64Url);

        } catch(Exception e) {
            // not valid URL-safe Base64; fall back to the basic alphabet
            return decodeBasic(base64Url);
        }

    }

    private static byte[] decodeUrlSafeGenException(final String base64StringUrl) {
        return Base64.decode(base64StringUrl, BASE64URL_FLAGS);
    }

    private static byte[] encodeToUrlSafe(final byte[] bytesDecodedByteArray) {
        return Base64.encode(bytesDecodedByteArray, BASE64URL_FLAGS);
    }

    public static String encodeToUrlSafeString(final byte[] decodedByteArray) {

        final byte[] encodedBytes   = encodeToUrlSafe(decodedByteArray);
        // Base64 output is ASCII, so reading it as UTF-8 yields the same characters.
        final String byteString     = new String( encodedBytes, StandardCharsets.UTF_8);

        return byteString;
    }

    public static String generateRandomHexString() {

        SecureRandom secureRandom = new SecureRandom();

        // 24 random bytes encode to exactly 32 characters, since 24 divides by 3 and no padding is
        // added; the result is Base64url text, not hex.
        byte[] nonceBytes = new byte[HELPER_INT_KEY_ID_RANDOM_STRING_MAX];
        //fills the bytes array with bytes.
        secureRandom.nextBytes(nonceBytes);

        return encodeToUrlSafeString(nonceBytes);
    }

}
