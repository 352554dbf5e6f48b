/*
 * Converts bytes to and from hexadecimal by delegating to Bouncy Castle's Hex encoder.
 */
package com.soltato.jcaos.util.encoders;

public class Hex {
	public static byte[] encode(byte[] data) {
		return org.bouncycastle.util.encoders.Hex.encode(data);
	}

	public static byte[] decode(String data) {
		return org.bouncycastle.util.encoders.Hex.decode(data);
	}
}
