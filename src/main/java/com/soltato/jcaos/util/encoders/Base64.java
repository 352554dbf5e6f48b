package com.soltato.jcaos.util.encoders;

public class Base64 {
	/** decodes Base64 text, skipping line breaks and spaces */
	public static byte[] decode(byte[] data) {
		return java.util.Base64.getMimeDecoder().decode(data);
	}

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}
}
