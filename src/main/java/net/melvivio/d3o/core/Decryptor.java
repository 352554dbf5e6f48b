/*
 * Decrypts a byte array with AES in ECB mode without cipher padding. It then strips the padding
 * with CountPadding at the cipher's block size and decodes the rest as text in the given charset.
 */
package net.melvivio.d3o.core;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// Decrypts the downloaded policy: AES blocks, count padding, text in the given charset.
public class Decryptor {
	public String decrypt(byte[] data, byte[] key, String charset) throws UnsupportedEncodingException {
		try {
			// With NoPadding, the data must be a whole number of 16-byte blocks, or doFinal fails.
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
			byte[] plain = new CountPadding().unpad(cipher.doFinal(data), cipher.getBlockSize());
			return new String(plain, charset);
		} catch (GeneralSecurityException e) {
			// A wrong key length or a partial block ends here, rethrown unchecked with only the
			// message. An unknown charset still throws UnsupportedEncodingException.
			throw new IllegalArgumentException(e.getMessage());
		}
	}
}
