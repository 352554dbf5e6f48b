/*
 * Static helpers for byte arrays: bitwise AND and XOR, concatenation, conversions between numbers,
 * binary text and big-endian bytes, and building tag-length-value records. No state is shared.
 * createTlv takes its length field from lengthBytes, and byteArrayToInt and longtoByteArray go
 * through HexString. Only clearByteArray modifies an argument.
 */
package com.obsavan.vcms.mobile.zeros.util;

import java.nio.ByteBuffer;

public class ByteUtil {

    /**
     * The result length follows a, so b must be at least as long or indexing throws; unlike
     * bitWiseAnd, lengths are not checked.
     */
    public static byte[] and(byte[] a, byte[] b) {
        int length = a.length;

        byte[] ret = new byte[length];
        for (int i = length - 1; i >= 0; i--) {
            ret[i] = (byte) (a[i] & b[i]);
        }
        return ret;
    }

    public static byte[] appendByteArrays(byte[]... byteArrays) {
        int size = 0;
        for (int i = 0; i < byteArrays.length; i++) {
            size += byteArrays[i].length;
        }

        byte[] finalByteArray = new byte[size];
        int copyedBytesLength;
        int copyedBytesStartIndex = 0;
        for (int i = 0; i < byteArrays.length; i++) {
            // Each array starts at the sum of the lengths before it: lengths 2, 3 and 1 give
            // offsets 0, 2 and 5 in a 6-byte result.
            copyedBytesLength = i == 0 ? 0 : byteArrays[i - 1].length;
            copyedBytesStartIndex += copyedBytesLength;
            System.arraycopy(byteArrays[i], 0, finalByteArray, copyedBytesStartIndex, byteArrays[i].length);
        }
        return finalByteArray;
    }

    public static byte binaryStringToByte(String one, int byteLength) {
        byte b = 0;
        for (int i = 0; i < byteLength; i++) {
            // The character at position byteLength-1-i sets bit i, so the leftmost character is
            // most significant: "101" with length 3 gives 5. Any character other than '1' counts
            // as 0, and a string shorter than byteLength throws.
            b |= one.charAt(byteLength - 1 - i) == '1' ? (byte) (1 << i) : (byte) 0;
        }
        return b;
    }

    public static byte[] bitWiseAnd(byte[] input, byte[] andMask) {
        if (andMask == null || andMask.length != input.length) {
            throw new IllegalArgumentException("Invalid AND Mask");
        }
        byte[] ret = new byte[input.length];
        for (int i = 0; i < input.length; i++) {
            ret[i] = (byte) (input[i] & andMask[i]);
        }
        return ret;
    }

    /**
     * Cast a byte array to an int.
     */
    // Todo: Could update to handle signed and unsigned bytes?
    public static int byteArrayToInt(byte[] byteArray) {
        // parseInt accepts values only up to Integer.MAX_VALUE, so larger hex text throws
        // NumberFormatException instead of wrapping to a negative int.
        return Integer.parseInt(HexString.bytesToHexString(byteArray), 16);
    }

    public static String byteToBinaryString(byte bits, int byteLength) {
        char[] charArray = new char[byteLength];
        for (int i = 0; i < byteLength; i++) {
            charArray[i] = '0';
        }
        StringBuilder binaryString = new StringBuilder();
        binaryString.append(charArray);
        // Bit i goes to position byteLength-1-i, so (byte) 5 with length 4 gives "0101". The byte
        // is sign-extended when shifted, so (byte) -1 with length 10 gives ten '1's.
        for (int i = 0; i < byteLength; i++) {
            if (((bits >> i) & 0x1) > 0) {
                binaryString.setCharAt(byteLength - 1 - i, '1');
            }
        }

        return binaryString.toString();
    }

    /**
     * Zero-fill the given array; does nothing for null.
     */
    public static void clearByteArray(byte[] data) {
        if (data == null) {
            return;
        }
        for (int i = 0, len = data.length; i < len; i++) {
            data[i] = 0;
        }
    }

    //build a single tag-length-value from a tag and its data
    public static byte[] createTlv(byte[] tag, byte[] data) {
        // The length field counts only the data bytes, not the tag.
        byte[] dataLength = lengthBytes(data);
        byte[] tlv = new byte[tag.length + dataLength.length + data.length];
        System.arraycopy(tag, 0, tlv, 0, tag.length);
        System.arraycopy(dataLength, 0, tlv, tag.length, dataLength.length);
        System.arraycopy(data, 0, tlv, tag.length + dataLength.length, data.length);
        return tlv;
    }

    // XORs up to 8 bytes of b into both 8-byte halves of a
    public static byte[] fnXor(byte[] a, byte[] b) {
        byte[] ret = a.clone();
        // At most 8 bytes of b are used, and a needs j+8 bytes: a 3-byte b changes a[0..2] and
        // a[8..10].
        int j = b.length < 8 ? b.length : 8;
        for (int i = 0; i < j; i++) {
            ret[i] = (byte) (a[i] ^ b[i]);
            ret[i + 8] = (byte) (a[i + 8] ^ b[i]);
        }
        return ret;
    }

    public static byte[] getPinAsBytes(String pin) {
        // Uses the platform default charset, so the bytes can differ between systems for non-ASCII
        // digits.
        return pin.getBytes();
    }

    public static byte[] intToByteArray(int i) {
        ByteBuffer dbuf = ByteBuffer.allocate(4);
        dbuf.putInt(i);
        return dbuf.array();
    }

    /**
     * A byteCount of 2 keeps only the low 16 bits. Any other count writes 4 bytes, so a count
     * below 4 overflows the buffer, and a larger count leaves trailing zeros: (1, 6) gives 00 00
     * 00 01 00 00.
     */
    public static byte[] intToByteArray(int i, int byteCount) {
        ByteBuffer dbuf = ByteBuffer.allocate(byteCount);
        if (byteCount == 2) {
            dbuf.putShort((short) i);
        } else {
            dbuf.putInt(i);
        }
        return dbuf.array();
    }

    public static boolean isEqual(byte[] ba1, byte[] ba2, int length) {
        for (int i = 0; i < length; i++) {
            // Only the first length bytes are compared, and both arrays must have at least that
            // many.
            if (ba1[i] != ba2[i])
                return false;
        }
        return true;
    }

    public static boolean isZero(byte[] array) {
        // A null array is not treated as zero, but an empty array returns true.
        if (array == null) {
            return false;
        }
        for (byte anArray : array) {
            if (anArray != 0) {
                return false;
            }
        }
        return true;
    }

    public static byte[] lengthBytes(byte[] data) {
        int length = data.length;

        // Lengths up to 127 fit in one byte; above that, 0x81 to 0x84 gives the count of length
        // bytes that follow, so 300 becomes 82 01 2C.
        if (data.length <= 127) {
            return new byte[]{
                    (byte) (length)
            };
        } else if (data.length <= 255) {
            return new byte[]{
                    (byte) (0x81),
                    (byte) (length & 0xFF)
            };
        } else if (data.length <= 65535) {
            return new byte[]{
                    (byte) (0x82),
                    (byte) ((length & 0xFF00) >> 8),
                    (byte) (length & 0xFF)
            };
        } else if (data.length <= 16777215) {
            return new byte[]{
                    (byte) (0x83),
                    (byte) ((length & 0xFF0000) >> 16),
                    (byte) ((length & 0xFF00) >> 8),
                    (byte) (length & 0xFF)
            };
        }

        // Reached only for lengths above 16777215.
        return new byte[]{
                (byte) (0x84),
                (byte) ((length & 0xFF000000) >> 24),
                (byte) ((length & 0xFF0000) >> 16),
                (byte) ((length & 0xFF00) >> 8),
                (byte) (length & 0xFF)
        };
    }

    public static byte[] longtoByteArray(long data, int arrayLength) {
        // A negative long gives 16 hex digits, so all 8 bytes are kept; odd-length text is padded
        // so each byte has two digits, as 0x123 becomes 01 23.
        String hexData = Long.toHexString(data);
        if (hexData.length() % 2 != 0) {
            hexData = "0" + hexData;
        }
        byte[] origData = HexString.hexStringToBytes(hexData);
        if (origData.length > arrayLength) {
            throw new RuntimeException("input arrayLength small than output Array");
        }
        byte[] tagData;
        tagData = new byte[arrayLength];
        // The value is right-aligned with leading zeros, keeping big-endian order.
        System.arraycopy(origData, 0, tagData, arrayLength - origData.length, origData.length);
        return tagData;
    }

    /**
     * Read 2 bytes from input and cast to an int
     */
    public static int readShort(byte[] value, int startIndex) {
        // The low byte is masked to stop sign extension, and the final mask clears sign bits
        // carried from the high byte, so FF FE reads as 65534.
        return (((value[startIndex] << 8) | (value[startIndex + 1] & 0xff)) & 0xffff);
    }

    public static byte[] shiftPin(byte[] input) {
        byte[] ret = new byte[input.length];
        for (int i = 0; i < input.length; i++) {
            // Each byte shifts on its own: the top bit is dropped without carrying into the next
            // byte, so 0x81 becomes 0x02.
            ret[i] = (byte) (input[i] << 1);
        }
        return ret;
    }

    public static byte[] shortToByteArray(short s) {
        ByteBuffer dbuf = ByteBuffer.allocate(2);
        dbuf.putShort(s);
        return dbuf.array();
    }

    public static byte[] xor(byte[] a, byte[] b) {
        // The result length follows a, and b must be at least that long.
        int length = a.length;
        byte[] ret = new byte[length];
        for (int i = length - 1; i >= 0; i--) {
            ret[i] = (byte) (a[i] ^ b[i]);
        }
        return ret;
    }
}
