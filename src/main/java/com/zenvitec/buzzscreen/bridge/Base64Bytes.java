/*
 * Wraps a byte array that travels as a Base64 string, converting both ways with Android's Base64
 * in DEFAULT mode and comparing wrappers by content.
 */
package com.zenvitec.buzzscreen.bridge;

import android.util.Base64;

import java.util.Arrays;

class Base64Bytes {
    private byte[] bytes;

    /**
     * Only fromBase64 uses this, filling bytes right after construction.
     */
    private Base64Bytes() {
    }

    Base64Bytes(byte[] bytes) {
        this.bytes = bytes;
    }

    static Base64Bytes fromBase64(String base64) {
        Base64Bytes base64Bytes = new Base64Bytes();
        base64Bytes.bytes = Base64.decode(base64, Base64.DEFAULT); // Do we need flag?
        return base64Bytes;
    }

    byte[] getBytes() {
        return bytes;
    }

    /**
     * DEFAULT encoding inserts line breaks into long output, and DEFAULT decoding in fromBase64
     * accepts them.
     */
    String toBase64() {
        return Base64.encodeToString(bytes, Base64.DEFAULT); // Do we need flag?
    }

    // true if obj is a Base64Bytes holding the same non-null bytes
    boolean contentEquals(Object obj) {
        // Stays false when either wrapper holds null, so two wrappers that both hold null are not
        // equal.
        boolean ret = false;
        if (obj != null && obj instanceof Base64Bytes) {
            byte[] input = ((Base64Bytes) obj).bytes;
            if (input != null) {
                byte[] target = this.bytes;
                if (target != null) {
                    return Arrays.equals(input, target);
                }
            }
        }
        return ret;
    }
}
