package com.cyvinix.product.keypadsuit.encryption;

import java.util.HashMap;

/**
 * How the keypad encrypts each input and the final blob; init gets the keypad's properties.
 */
public interface EncryptionMethod {
	void init(HashMap<String, String> properties);

	/** a property set on the keypad after init (token, counter, ...) */
	void addProperty(String key, String value);

	byte[] encrypt(byte[] data);

	byte[] decrypt(byte[] data);
}
