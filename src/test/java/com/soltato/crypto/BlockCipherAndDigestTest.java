/*
 * Checks the package's own SEED and ARIA ciphers, HMAC and HAS160 against known-answer vectors and
 * against the JCE with BouncyCastle. The cipher tests go through run, which hex-decodes the key
 * and IV and does a single doFinal.
 */
package com.soltato.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

public class BlockCipherAndDigestTest {

	private static byte[] run(String transformation, int mode, String key, String iv, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance(transformation);
		// A null IV stays null, which the ECB calls rely on.
		c.init(mode, Hex.decode(key), iv == null ? null : Hex.decode(iv));
		return c.doFinal(data);
	}

	@Test
	public void seedMatchesRfc4269Vector() throws Exception {
		byte[] ct = run("SEED/ECB/NONE", Cipher.ENCRYPT, "00000000000000000000000000000000", null,
				Hex.decode("000102030405060708090A0B0C0D0E0F"));
		assertEquals("5ebac6e0054e166819aff1cc6d346cdb", Hex.toHexString(ct));
	}

	@Test
	public void ariaMatchesRfc5794Vector() throws Exception {
		byte[] ct = run("ARIA/ECB/NONE", Cipher.ENCRYPT, "000102030405060708090a0b0c0d0e0f", null,
				Hex.decode("00112233445566778899aabbccddeeff"));
		assertEquals("d718fbd6ab644c739da95f3be6451778", Hex.toHexString(ct));
	}

	@Test
	public void seedCbcSslPaddingRoundTripsAndMatchesJce() throws Exception {
		String key = "2b7e151628aed2a6abf7158809cf4f3c", iv = "000102030405060708090a0b0c0d0e0f";
		byte[] msg = "record payload of 29 bytes..!".getBytes();
		byte[] ct = run("SEED/CBC/SSLPadding", Cipher.ENCRYPT, key, iv, msg);
		// 29 bytes need three bytes of padding to fill two 16-byte blocks, so the ciphertext is 32
		// bytes.
		assertEquals(32, ct.length);
		assertArrayEquals(msg, run("SEED/CBC/SSLPadding", Cipher.DECRYPT, key, iv, ct));
		// SSL padding of 3 bytes is 02 02 02: CBC without padding over msg||020202 gives the same bytes
		byte[] padded = java.util.Arrays.copyOf(msg, 32);
		padded[29] = padded[30] = padded[31] = 2;
		// The provider is passed in directly, so it need not be registered with Security.
		javax.crypto.Cipher jce = javax.crypto.Cipher.getInstance("SEED/CBC/NoPadding", new org.bouncycastle.jce.provider.BouncyCastleProvider());
		jce.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(Hex.decode(key), "SEED"),
				new javax.crypto.spec.IvParameterSpec(Hex.decode(iv)));
		assertArrayEquals(jce.doFinal(padded), ct);
	}

	@Test
	public void textDecryptsWithNoPadding() throws Exception {
		String key = "2b7e151628aed2a6abf7158809cf4f3c";
		byte[] text = "card 1234 5678 9".getBytes();
		// The 16-byte text is exactly one block, so the NONE padding mode has nothing to add.
		byte[] ct = run("SEED/ECB/NONE", Cipher.ENCRYPT, key, null, text);
		assertArrayEquals(text, run("SEED/ECB/NONE", Cipher.DECRYPT, key, null, ct));
	}

	@Test
	public void hmacSha256WithALongKeyMatchesJce() throws Exception {
		// A 100-byte key is longer than SHA-256's 64-byte block, so HMAC must hash the key first,
		// and matching the JCE covers that branch.
		byte[] key = new byte[100], data = "transit card top-up".getBytes();
		for (int i = 0; i < key.length; i++) key[i] = (byte) i;
		HMAC mac = new HMAC(new SHA256());
		mac.init(key);
		mac.update(data);
		javax.crypto.Mac jce = javax.crypto.Mac.getInstance("HmacSHA256");
		jce.init(new javax.crypto.spec.SecretKeySpec(key, "HmacSHA256"));
		assertArrayEquals(jce.doFinal(data), mac.doFinal());
	}

	@Test(expected = AlgorithmException.class)
	public void badPaddingIsRejected() throws Exception {
		String key = "2b7e151628aed2a6abf7158809cf4f3c";
		// Sixteen zero bytes decrypt back to a block whose last byte is 0. No PKCS5 padding length
		// allows that, so the decrypt must throw.
		byte[] ct = run("SEED/ECB/NONE", Cipher.ENCRYPT, key, null, new byte[16]);
		run("SEED/ECB/PKCS5Padding", Cipher.DECRYPT, key, null, ct);
	}

	@Test
	public void has160MatchesStandardVectors() throws Exception {
		HAS160 h = new HAS160();
		h.update("abc".getBytes());
		assertEquals("975e810488cf2a3d49838478124afce4b1c78804", Hex.toHexString(h.doFinal()));
		// No update comes between the two doFinal calls, so this checks what the first call leaves
		// behind for the next digest.
		assertEquals("307964ef34151d37c8047adec7ab50f4ff89762d", Hex.toHexString(h.doFinal()));
	}
}
