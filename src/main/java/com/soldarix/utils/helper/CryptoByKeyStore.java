package com.soldarix.utils.helper;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Wraps the app's AES/DES key texts with an AES-GCM key kept in the Android key store.
 * Output: Base64(iv(12) + ciphertext). Where the platform has no Android key store (a JVM host)
 * the wrapping key lives only in this process. Failures give "".
 */
public final class CryptoByKeyStore {

	private static final String ALIAS = "TmoneyKeyStore";
	private static Key sProcessKey;

	private static synchronized Key key() throws Exception {
		try {
			KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
			ks.load(null);
			if (!ks.containsAlias(ALIAS)) {
				KeyGenerator kg = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
				kg.init(new KeyGenParameterSpec.Builder(ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
						.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
						.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).build());
				return kg.generateKey();
			}
			return ks.getKey(ALIAS, null);
		} catch (java.security.KeyStoreException e) {
			if (sProcessKey == null) {
				KeyGenerator kg = KeyGenerator.getInstance("AES");
				kg.init(256);
				sProcessKey = kg.generateKey();
			}
			return sProcessKey;
		}
	}

	public static String encrypt(Context context, String plain) {
		try {
			Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
			c.init(Cipher.ENCRYPT_MODE, key());
			byte[] iv = c.getIV();
			byte[] enc = c.doFinal(plain.getBytes(StandardCharsets.UTF_8));
			byte[] out = new byte[iv.length + enc.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(enc, 0, out, iv.length, enc.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	public static String decrypt(String enc) {
		try {
			byte[] in = Base64.decode(enc, Base64.NO_WRAP);
			Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
			c.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, in, 0, 12));
			return new String(c.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}
}
