package com.soltato.jcaos.util.encoders;

public class PEM {
	/** the DER bytes inside a PEM text (between its -----BEGIN and -----END lines) */
	public static byte[] decode(byte[] pem) {
		String s = new String(pem, java.nio.charset.StandardCharsets.US_ASCII);
		int b = s.indexOf('\n', s.indexOf("-----BEGIN"));
		int e = s.indexOf("-----END");
		return Base64.decode(s.substring(b + 1, e < 0 ? s.length() : e).getBytes());
	}
}
