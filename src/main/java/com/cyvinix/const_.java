package com.cyvinix;

/**
 * Stand-in for the hidden-string table: it decodes nothing and holds no plain text. Each call
 * returns a stable token made from its arguments ("s1_2042" for S1(2042)), so equal calls give
 * equal strings and different indices give different strings.
 */
public final class const_ {
	private const_() {}

	public static String S1(int index) {
		return "s1_" + index;
	}

	public static String S2(int index) {
		return "s2_" + index;
	}
}
