package com.soldarix.utils;

/**
 * 숫자형을 변환하는 유틸 클래스 이다.
 *
 */
public class NumberUtil {
    /**
     * Object 형태의 값을  int 형태로 변환한다.
     *
     * @param _o Objcet 형태의 값
     * @return int 형태의 값
     */
    public static int parseInt(Object _o) throws NumberFormatException {
        int returnInt = 0;

        // null and types not listed, such as Long, fall through to the NumberFormatException.
        if (_o instanceof java.lang.String) {
            // The String overload never throws, so unparsable text becomes 0.
            returnInt = parseInt((String) _o);
        } else if (_o instanceof java.lang.Byte) {
            // Byte is sign-extended: (byte) 0xFF gives -1, while the byte[] overloads treat each
            // byte as unsigned.
            returnInt = ((Byte) _o).byteValue();
        } else if (_o instanceof java.lang.Integer) {
            returnInt = ((Integer) _o).intValue();
        } else if (_o instanceof java.lang.Short) {
            returnInt = ((Short) _o).shortValue();
        } else if (_o instanceof byte[]) {
            returnInt = parseInt((byte[])_o);
        } else {
            throw new NumberFormatException("해당하는 Type이 없습니다.");
        }
        return returnInt;
    }

    /**
     * string 형태의 값을  int 형태로 변환한다.
     *
     * @param _s string 형태의 값
     * @return int 형태의 값
     */
    public static int parseInt(String _s) {
        int returnInt = 0;
        
        if (_s == null) {
            return returnInt;
        }
        
        try {
            // Surrounding spaces are allowed, so " 12 " gives 12. A null or unparsable value gives
            // 0, the same as "0".
            returnInt = Integer.parseInt(_s.trim());
        }
        catch (Exception e) {
        }

        return returnInt;
    }

    /**
     * byte[] 형태의 값을  int 형태로 변환한다.
     *
     * @param _b byte[] 형태의 값
     * @return 32비트형태의 값
     */
    public static int parseInt(byte[] _b) {
        int returnInt = 0;
        // Big-endian, and at least 4 bytes are needed. {0,0,1,2} gives 258. Extra bytes are
        // ignored.
        for (int i = 0; i < 4; ++i) {
            returnInt = (returnInt << 8) + (_b[i] & 0xff);
        }
        return returnInt;
    }


    /**
     * byte[] 형태의 값을 order에 따라 int 형태로 변환한다.
     *
     * @param _sub byte[] 형태의 값
     * @param _order order 형태
     * @return 32비트형태의 값
     * @see ByteOrder
     */
    public static int parseInt(byte[] _sub, int _order) {
        int value;
        // Any _order other than LITTLE_ENDIAN is read as big-endian.
        if (_order == ByteOrder.LITTLE_ENDIAN) {
            byte[] swapByte = new byte[4];
            // Only the first 4 bytes of _sub are used. {1,0,0,0} reverses to {0,0,0,1}, which
            // gives 1.
            ByteOrder.swap(_sub.length > 4 ? java.util.Arrays.copyOf(_sub, 4) : _sub, swapByte);
            value = NumberUtil.parseInt(swapByte);
        } else {
            value = NumberUtil.parseInt(_sub);
        }
        return value;
    }

    /**
     * byte[] 형태의 값을  short 형태로 변환한다.
     *
     * @param _b byte[] 형태의 값
     * @return 16비트형태의 값
     */
    public static short parseShort(byte[] _b) {
        int returnInt = 0;
        for (int i = 0; i < 2; ++i) {
            returnInt = (returnInt << 8) + (_b[i] & 0xff);
        }
        // The cast keeps the low 16 bits, so {0xFF,0xFF} gives -1.
        return (short) returnInt;
    }

    /**
     * byte[]형태의 값을 short 형태로 변환한다.
     *
     * @param _sub byte[] 형태의 값
     * @param _order order 형태
     * @return 16비트형태의 값
     * @see ByteOrder
     */
    public static short parseShort(byte[] _sub, int _order) {
        short value;
        if (_order == ByteOrder.LITTLE_ENDIAN) {
            byte[] swapByte = new byte[2];
            ByteOrder.swap(_sub.length > 2 ? java.util.Arrays.copyOf(_sub, 2) : _sub, swapByte);
            value = NumberUtil.parseShort(swapByte);
        } else {
            value = NumberUtil.parseShort(_sub);
        }
        return value;
    }

    /**
     * short형태를 byte[] 형태로 변환한다.
     *
     * @param n 16비트형태의 값
     * @return byte 형태의 값
     */
    public static byte[] shortToByte(short n) {
        byte[] returnBuf = new byte[2];

        for (int i = 0; i < 2; i++) {
            // The high byte comes first: 0x1234 gives {0x12,0x34}.
            returnBuf[i] = (byte) (n >>> (1 - i) * 8);
        }
        return returnBuf;
    }

    /**
     * byte[] 형태의 값을  short 형태로 변환한다.
     *
     * @param b byte[] 형태의 값
     * @param offset 시작 위치
     * @return 16비트형태의 값
     */
    public static short byteToShort(byte[] b, int offset) {
        int returnInt = 0;
        for (int i = 0; i < 2; ++i) {
            // Reads b[offset] and b[offset + 1], so offset + 1 must be inside b.
            returnInt = (returnInt << 8) + (b[offset + i] & 0xff);
        }
        return (short) returnInt;
    }
}
