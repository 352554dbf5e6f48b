package com.cyvinix.product.keypadsuit.encryption;

import com.soltato.crypto.Cipher;
import com.soltato.crypto.SEED;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * SEED-CBC (PKCS5 padding) under a key the server derives from the same keypad session: the first
 * 16 bytes of SHA-256(token ":" counter) are the key, the next 16 the IV.
 */
public class DefaultServerEncryption implements EncryptionMethod {
	private byte[] key;
	private byte[] iv;
	private final HashMap<String, String> props = new HashMap<String, String>();

	public void init(HashMap<String, String> properties) {
		props.putAll(properties);
		derive();
	}

	/** a new token or counter changes the key from then on */
	public void addProperty(String key, String value) {
		props.put(key, value);
		if (this.key != null) derive();
	}

	private void derive() {
		String token = props.get("token");
		String counter = props.get("counter");
		try {
			byte[] h = MessageDigest.getInstance("SHA-256").digest(
					((token == null ? "" : token) + ":" + (counter == null ? "" : counter)).getBytes(StandardCharsets.UTF_8));
			key = java.util.Arrays.copyOfRange(h, 0, 16);
			iv = java.util.Arrays.copyOfRange(h, 16, 32);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private byte[] run(int mode, byte[] data) {
		try {
			Cipher c = Cipher.getInstance("SEED/CBC/PKCS5Padding");
			c.init(mode, key, iv);
			return c.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public byte[] encrypt(byte[] data) {
		return run(Cipher.ENCRYPT, data);
	}

	public byte[] decrypt(byte[] data) {
		return run(Cipher.DECRYPT, data);
	}
}
