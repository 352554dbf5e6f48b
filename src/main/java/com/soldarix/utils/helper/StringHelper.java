package com.soldarix.utils.helper;

/**
 * Padding and null-safe conversions.
 */
public final class StringHelper {

	/** Left-pads str with pad up to len characters (longer strings stay as they are). */
	public static String lpad(String str, int len, String pad) {
		StringBuilder sb = new StringBuilder(str == null ? "" : str);
		while (sb.length() < len) sb.insert(0, pad);
		return sb.toString();
	}

	public static String padZero(int value, int len) {
		return lpad(String.valueOf(value), len, "0");
	}

	/** The number in str, 0 when it is null, blank or not a number. */
	public static float null2FloatZero(String str) {
		try {
			return Float.parseFloat(str.trim());
		} catch (Exception e) {
			return 0f;
		}
	}

	public static String null2trim(String str) {
		return str == null ? "" : str.trim();
	}
}
