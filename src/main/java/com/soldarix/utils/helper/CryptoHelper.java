package com.soldarix.utils.helper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values the app keeps in preferences with the AES / DES keys held by TmoneyData.
 * Results are Base64 text; any failure (no key yet, damaged text) gives "".
 */
public final class CryptoHelper {

	private static String encode(String alg, byte[] key, String plain) {
		try {
			Cipher c = Cipher.getInstance(alg + "/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, alg));
			return Base64.encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	private static String decode(String alg, byte[] key, String enc) {
		try {
			Cipher c = Cipher.getInstance(alg + "/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, alg));
			return new String(c.doFinal(Base64.decode(enc, Base64.NO_WRAP)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	/** 8-byte keys are DES, 16/24-byte keys DESede. */
	private static String desAlg(byte[] key) {
		return key != null && key.length == 8 ? "DES" : "DESede";
	}

	public static String setKeyStoreEncodeAES(byte[] key, String plain) {
		return encode("AES", key, plain);
	}

	public static String setKeyStoreDecodeAES(byte[] key, String enc) {
		return decode("AES", key, enc);
	}

	public static String setKeyStoreEncodeDES(byte[] key, String plain) {
		return encode(desAlg(key), key, plain);
	}

	public static String setKeyStoreDecodeDES(byte[] key, String enc) {
		return decode(desAlg(key), key, enc);
	}
}
