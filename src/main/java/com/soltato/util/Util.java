package com.soltato.util;

public class Util
{
	public Util()
	{
	}


	// Public Methods ---------------------------------------------------------

	public static String FillChar(String s, char chFill, int nLen)
	{
		String sResult = "";

		for( int i = 0; i < (nLen); i++) {
			sResult += chFill;
		}
		sResult += s;

		String sRet = sResult.substring( sResult.length()-nLen, sResult.length() );

		return sRet;
	}


	public static String copyright() {    return Copyright.notice();			}
	static  byte[]  decodeBase64( byte[] base64Data ) { return null;			}

	/**
	 * 입력인자로 받은 바이트 진열을 헥사 형식으로 포매팅하여 출력한다.
	 * This method receives a byte series in input and outputs the formatting in hex format.
	 *
	 * ex) HEXA형태로 보여준다.
	 *     ( Dumps byte array type as HEXA type. )
	 *
	 * @param b [IN] 바이트 진열. byte type
	 */
	public static void dumpByteArray(byte[] b) {
		if (b != null)  dumpByteArray(null,b,0,b.length);
	}

	/**
	 * @param msg [IN] 출력할 메시지 스트링. Message string to be fetched out
	 * @param b   [IN] 덤프할 바이트 진열. A byte series to dump
	 * @see dumpByteArray(String, byte[], long, long)
	 */
	public static void dumpByteArray(String msg, byte[] b) {
		if (b != null)  dumpByteArray(msg,b,0,b.length);
	}

	/**
	 * @param msg [IN] 출력할 메시지 스트링. Message string to be fetched out
	 * @param b   [IN] 덤프할 바이트 진열. A byte series to dump
	 * @param len [IN] 덤프할 바이트 진열의 길이. byte 단위. Length of byte series to dump. Unit byte
	 * @see dumpByteArray(String, byte[], long, long)
	 */
	public static void dumpByteArray(String msg, byte[] b, int len) {
		dumpByteArray(msg, b, 0, len);
	}

	/**
	 * A length of -1 prints the header without a count and dumps no bytes.
	 */
	public static void dumpByteArray(String msg) {
		dumpByteArray(msg, new byte[1], 0, -1);
	}

	/**
	 * 입력인자로 받은 스트링의 바이트 진열을 헥사 형식으로 포매팅하여 출력한다.
	 * This method receives byte series in input and outputs by formatting in hex format.
	 *
	 * ex) HEXA형태로 보여준다.
	 *     ( Dumps byte array type as HEXA type. )
	 * @param b [IN] 덤프하고자 하는 바이트 진열. A byte series to dump
	 * @param offset [IN] 덤프하고자 하는 위치. Position to dump
	 * @param len [IN] 덤프할 길이. Length to dump
	 */
	public static void dumpByteArray(String msg, byte[] b,long offset, long len) {
		final long BYTE_PER_LINE = 16;
		String Hex = "";
		String Delimiter = "";
		String HexLine = "";
		long i = 0;
		long t = 0;
		long m = 0;
		long s = 0;

		if (b == null)  return;
		if (msg != null) {
			System.out.print("DUMP >>>>> [" + msg + "]");
			if (len >= 0) {
				System.out.print(" (" + len + ")");
			}
			System.out.println();
		}

		// 데이터를 16바이트씩 한 줄씩 브로드캐스트 (broadcasts data one line by one line - 16bytes)
		for (i = offset; i <(offset + len) && i < b.length; i++)
		{
		    // Position is counted from offset, so lines start at offset rather than at a multiple
		    // of 16.
		    t = (i - offset) % BYTE_PER_LINE;

			if (t == 0) {
			    Hex        += Util.getHexString(i,8) + "h: ";
			}
			Hex        += Util.getHexString(b[(int)i]) + " ";
			Delimiter  += ((b[(int)i]&0xFF) >= 32 && (b[(int)i]&0xFF) < 127) ?  (char)(b[(int)i]&0xFF) : ".";

			// 새로운 줄 필요할 때 (When there's need to new line)
			if (t == (BYTE_PER_LINE-1)) {
				HexLine = Hex + "; " + Delimiter;
				System.out.println(HexLine);
				Hex = "";
				Delimiter = "";
			}
			s++;
		}

		// Three spaces per missing byte keep the ';' column aligned on a short last line; 20 bytes
		// give m = 4 and 12 pads.
		m = (s%BYTE_PER_LINE);

		// 나머지 공간 채우기 (Filling Empty Space)
		if (m != 0)
		{
			for (i=0; i < (BYTE_PER_LINE-m) ; i++) {
				Hex        += "   ";
			}
		}

		// Skipped when the bytes filled whole lines, since Hex was reset after printing the last
		// one.
		if (Hex != "") {
			HexLine = Hex + "; " + Delimiter;
			System.out.println(HexLine);
		}

	}

	static  byte[]  encodeBase64( byte[] binaryData ) { return null;			}

	/**
	 * 입력한 바이트 값을 2자리 헥사값으로 반환한다.
	 * This method returns an input byte value to two-digit hexadecimal values.
	 *
	 * @param b [IN] 변환하고자 하는 바이트값. A byte value to convert
	 */
	public static String getHexString(byte b) {
		// Masking before widening keeps a negative byte from sign-extending; (byte)-1 gives "FF".
		return Util.getHexString((long)(b & 0x000000FF), 2);
	}

	/**
	 * 입력한 long형 값들을 특정 자릿수의 헥사 값으로 반환한다.
	 * This method returns an input long type value to a number n of dual-digit hexadecimal values.
	 *
	 * @param value [IN] 변환하고자 하는 long값. long value to convert
	 * @param len [IN] 구하고자 하는 hex 스트링의 길이. the length of hex string
	 */
	public static String getHexString(long value, int len) {
		char[] HexaTable = {'0', '1', '2', '3', '4', '5', '6', '7', '8','9', 'A', 'B', 'C', 'D', 'E', 'F'};
		String Hexa = "";
		int i = 0;

		for (i=0; i < len ; i++) {
			if (i < 16) {
				Hexa = HexaTable[(int)(((value>>(i*4)) & 0x0F))] + Hexa ;
			} else {
				Hexa = "0" + Hexa ;
			}
		}
		return Hexa;
	}

	/**
	 * input된 정수를 바이트 단위의 network byte order로 변환한다.
	 * This method converts integer into byte unit to network byte order.
	 * @param n [IN] 변환시키고자 하는 정수 int형. Integer to convert
	 */
	public static byte[] htonl(int n) {
	    byte[] a = new byte[4];
	    for (int i=0; i<4; i++) {
	    	a[i]=(byte)((n>>(8*(3-i))) & 0xFF);
	    }
	    return a;
	}

	/**
	 * input된 정수를 바이트 단위의 network byte order로 변환한다.
	 * This method converts integer into byte unit to network byte order.
	 * @param n [IN] 변환시키고자 하는 정수 int 형. Integer to convert
	 */
	public static byte[] htons(int n) {
	    byte[] a = new byte[2];
	    for (int i=0; i<2; i++) {
	    	a[i]=(byte)((n>>(8*(1-i))) & 0xFF);
	    }
	    return a;
	}

	public static boolean isEqual( byte[] b1, byte[] b2 ) {
		if( b1 == null && b2 == null ) {
			return true;
		}
		else if( b1 == b2 ) {
			return true;
		}
		else if( b1 == null || b2 == null || b1.length != b2.length ) {
			return false;
		}

		for( int i = 0; i < b1.length; i++ ) {
			if( b1[i] != b2[i] ) {
				return false;
			}
		}

		return true;
	}
	/**
	 * Compares only the first len bytes; lengths aren't checked, so both arrays need at least len
	 * bytes.
	 */
	public static boolean isEqual( byte[] b1, byte[] b2, int len ) {
		if( b1 == null && b2 == null ) {
			return true;
		}
		else if( b1 == b2 ) {
			return true;
		}

		for( int i = 0; i < len; i++ ) {
			if( b1[i] != b2[i] ) {
				return false;
			}
		}
		return true;
	}

	/**
	 * network byte로 되어있는 정수를 byte를 원래의 정수로 바꾼다.
	 * This method converts one integer byte to the original integer.
	 * @param b [IN] network byte order 상태의 바이트 진열. byte series to be network byte order
	 */
	public static int ntoh(byte[] b) {
		if (b.length==4) {
			return ((b[0]&0xFF)<<24) + ((b[1]&0xFF)<<16) + ((b[2]&0xFF)<<8) + ((b[3]&0xFF)<<0);
		} else {
			return ((b[0]&0xFF)<<8) + ((b[1]&0xFF)<<0);
		}
	}

	/**
	 * 주어진 구분문자로 문자열을 분할한다. 2개 이상의 결과가 나올 경우에는 문자열 배열로서 반환된다.
	 * This method divides the string with the given delimiter character. When any result of more than two cases is produced, it will return as a string array.
	 *
	 * @param str [IN] 분할하고자 하는 문자열. A string to break up
	 * @param chDelimiter [IN] 주어진 구분문자. Given delimiter character
	 */
	public static String[] splitString(String str, char chDelimiter)
	{
		int nCntTmp = 0;
		int nCntDelimiter = 1;
		int nIndex = 0;

		if( str.length() == 0 )
			return null;

		for( int i = 0; i < str.length(); i++ )
		{
			if( str.charAt(i) == chDelimiter ) {
				// Delimiters at either end add no slot, matching the second pass, which skips
				// them.
				if( i == 0 || i == str.length()-1 )
				;
				else
				nCntDelimiter++;
			}
		}

		String[] strRet = new String[nCntDelimiter];

		// nCntTmp: start of the current token, nIndex: next slot in strRet
		for( int i = 0; i < str.length(); i++ )
		{
			if( str.charAt(i) == chDelimiter ) {
				if( i == 0 ) nCntTmp = 1;
				else {
					strRet[nIndex] = str.substring( nCntTmp, i );
					nCntTmp = i+1;
					nIndex++;
				}
			}
		}
		// Adds the text after the last delimiter unless the string ended with one.
		if( nCntTmp != str.length() ) {
			strRet[nIndex] = str.substring( nCntTmp, str.length() );
		}

		return strRet;

	}
}
