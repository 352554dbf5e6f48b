/*
 * Converts between strings and bytes in UTF-8, whatever the platform's default charset is.
 */
package com.soltato.jcaos.util.encoders;

import java.nio.charset.StandardCharsets;

public class UTF8 {
	public static byte[] encode(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	public static String decode(byte[] b) {
		return new String(b, StandardCharsets.UTF_8);
	}
}
