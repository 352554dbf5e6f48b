/*
 * Small null-tolerant helpers on strings and byte arrays.
 */
package kr.co.cymetor.utils;

public class Util {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static String byteArrayToHexString(byte[] data) {
		return data == null ? "" : BinaryUtil.toHexString(data, 0, data.length);
	}

	/** Big-endian integer of size bytes from off. */
	public static int BytesToIntByBidEndian(byte[] b, int off, int size) {
		int v = 0;
		for (int i = off; i < off + size; i++) {
			// Masking with 0xFF stops sign extension. For example, bytes 01 02 give 258. With more
			// than four bytes, only the last four remain.
			v = (v << 8) | (b[i] & 0xFF);
		}
		return v;
	}
}
