/*
 * Joins and compares byte arrays; concat returns the other argument itself when one is null, and
 * null when both are.
 */
package com.soltato.jcaos.util;

import java.util.Arrays;

public class ByteUtil {
	public static byte[] concat(byte[] a, byte[] b) {
		if (a == null) return b;
		if (b == null) return a;
		byte[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	public static boolean equals(byte[] a, byte[] b) {
		return Arrays.equals(a, b);
	}
}
