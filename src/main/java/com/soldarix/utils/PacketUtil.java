package com.soldarix.utils;

/**
 * 바운드 전문을 만드는 유틸 클래스 이다.
 */
public class PacketUtil {
    /**
     * String 값을 Byte로 변환한다. 남는 자리는 공백으로 채운다.
     *
     * @param _s string 값
     * @param _encoding encoding type
     * @param _lenth 변환할 길이
     * @return byte[]
     */
    public static byte[] encoder(String _s, String _encoding, int _lenth) {
    	byte[] buffer = new byte[_lenth];

        // Pre-filling with spaces right-pads short values with 0x20 up to _lenth.
        for (int i = 0; i < _lenth; i++)
            buffer[i] = ' ';

        byte[] dst = null;
        try {
            // A null _encoding uses the platform default. A null _s or an unknown encoding is
            // swallowed, and the result is all spaces.
            dst = (_encoding != null) ? _s.getBytes(_encoding) : _s.getBytes();

            if (dst.length > _lenth){
                // Truncation counts bytes, so it can cut a two-byte EUC-KR character in half.
                System.arraycopy(dst, 0, buffer, 0, _lenth);
            }else{
                System.arraycopy(dst, 0, buffer, 0, dst.length);
            }
        } catch (Exception e) {
        }

        return buffer;
    }

    /**
     * _len 길이의 _str 값을 _delim 포맷으로 _align 위치에 넣는다.
     *
     * @param _str
     * @param _len
     * @param _delim
     * @param _align
     * @return String
     */
    public static String makeNumPacket(String _str, int _len, char _delim, boolean _align) {
        StringBuffer sb = new StringBuffer();
        int len = _str.length();

        // true pads on the left: ("7", 3, '0', true) gives "007". A value longer than _len is not
        // cut.
        if (_align){
            for (int i = 0; i < (_len - len); i++){
                sb.append(_delim);
            }

            sb.append(_str);
        } else {
            sb.append(_str);
            for (int i = 0; i < (_len - len); i++){
                sb.append(_delim);
            }
        }

        return sb.toString();
    }

    /**
     * _len 길이의 int 값을 _delim 포맷으로 _align 위치에 넣는다.
     *
     * @param _no
     * @param _len
     * @param _delim
     * @param _align
     * @return String
     */
    public static String makePacket(int _no, int _len, char _delim, boolean _align) {
        StringBuffer sb = new StringBuffer();
        // A minus sign counts toward the length: (-5, 3, '0', true) gives "0-5".
        String strNo = Integer.toString(_no);
        int len = strNo.length();

        if (_align) {
            for (int i = 0; i < (_len - len); i++) {
                sb.append(_delim);
            }

            sb.append(strNo);
        } else {
            sb.append(strNo);
            for (int i = 0; i < (_len - len); i++) {
                sb.append(_delim);
            }
        }

        return sb.toString();
    }

}
