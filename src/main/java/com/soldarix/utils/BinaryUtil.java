package com.soldarix.utils;

/**
 * Hex and big-endian conversions used by the APDU classes.
 */
public class BinaryUtil {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/** Upper-case hex text of the bytes, "" for null. */
	public static String toBinaryStringtoUp(byte[] data) {
		if (data == null) return "";
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
		}
		return sb.toString();
	}

	/** The value as 4 big-endian bytes. */
	public static byte[] parseBinary(int value) {
		return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
	}
}
