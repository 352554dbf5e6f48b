/*
 * Converts in both directions between a numeric PIN string and its 8-byte EMV PIN block in format
 * 2. Each constructor takes one form and derives the other, and the getters return both. main runs
 * a round trip of the two.
 */
package com.obsavan.vcms.mobile.zeros.util;

public class PinBlockFormat2 {
    private String pinValue;
    private byte[] pinBlock;

    public PinBlockFormat2(String pinValue) {
        this.pinValue = pinValue;
        this.pinBlock = encodeEmvPinblockFormat2(pinValue);
    }

    public PinBlockFormat2(byte[] pinBlock) {
        this.pinBlock = pinBlock;
        this.pinValue = decodeEmvPinblockFormat2(pinBlock);
    }

    private static byte[] encodeEmvPinblockFormat2(String pinValue) {
        // The seven bytes after the header hold two digits each, so 14 is the most that fits, and
        // the length also has to fit the header's low nibble.
        if (pinValue.length() < 4 || pinValue.length() > 14) {
            throw new IllegalArgumentException("Invalid PIN Length=" + pinValue.length());
        }

        // PIN block is 8 bytes of 0xFF
        byte[] pinBlock = new byte[] {(byte)0xFF, (byte)0xFF, (byte)0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

        // Add 0x20 for PIN Block Format 2, and length of pin
        pinBlock[0] = 0x20;
        // The high nibble 2 marks the format and the low nibble holds the length, so "123456"
        // gives 0x26.
        pinBlock[0] |= (byte)pinValue.length();

        boolean doHighBits = true;
        for (int i=0; i<pinValue.length(); i++) {
            // Digits pack two per byte from byte 1 on, high nibble first, and unused nibbles keep
            // the F padding. "123456" ends as 26 12 34 56 FF FF FF FF, and "12345" as 25 12 34 5F
            // FF FF FF FF.
            int pos = i / 2;
            byte hexValue = (byte)(((int)pinValue.charAt(i)) - ((int)'0'));
            if (doHighBits) {
                // The nibble is cleared first because the byte starts as 0xFF, and OR alone cannot
                // turn its bits off.
                pinBlock[pos+1] &= 0x0f;
                pinBlock[pos+1] |= hexValue << 4;
            } else {
                pinBlock[pos+1] &= 0xF0;
                pinBlock[pos+1] |= hexValue;
            }

            doHighBits = !doHighBits;
        }

        return pinBlock;
    }

    private static String decodeEmvPinblockFormat2(byte[] pinBlock) {

        // Only bit 0x20 of the header is tested; the low nibble then gives the digit count, so
        // 0x26 yields six digits.
        if ((pinBlock[0] & 0x20) != 0x20) {
            throw new IllegalArgumentException("Invalid PIN block format.");
        }

        int pinLen = pinBlock[0] & 0x0F;

        char[] pinValue = new char[pinLen];

        boolean doHighBits = true;
        for (int i=0; i<pinValue.length; i++) {
            int pos = i / 2;
            if (doHighBits) {
                // Each nibble becomes a character again by adding '0', reading the high nibble and
                // then the low one, in the order the encoder wrote them.
                pinValue[i] = (char)(((pinBlock[1+pos] & 0xF0) >> 4) + ((int)'0'));
            } else {
                pinValue[i] = (char)((pinBlock[1+pos] & 0x0F) + ((int)'0'));
            }

            doHighBits = !doHighBits;
        }

        return new String(pinValue);
    }

    public byte[] getPinBlock() {
        return pinBlock;
    }

    public String getPinValue() {
        return pinValue;
    }

    public static void main(String[] args) {
        PinBlockFormat2 pb2 = new PinBlockFormat2("123456");

        System.out.println("PinValue: " + pb2.getPinValue());
        System.out.println("PinBlock: " + HexString.bytesToHexString(pb2.getPinBlock()));

        pb2 = new PinBlockFormat2(HexString.hexStringToBytes("26123456FFFFFFFF"));
        System.out.println("PinValue: " + pb2.getPinValue());
        System.out.println("PinBlock: " + HexString.bytesToHexString(pb2.getPinBlock()));
    }
}
