/*
 * Round-trips a 16-byte block through TripleDes under three transformations and checks desPadding
 * on a hex string.
 */
package kr.co.cymetor.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TripleDesTest {

	@Test
	public void whatEncryptWritesDecryptReadsBack() {
		byte[] data = "0123456789ABCDEF".getBytes();
		TripleDes.setKey("K1K1K1K1K2K2K2K2".getBytes());
		// Every transformation here uses NoPadding, so the 16-byte input, two 8-byte DES blocks,
		// needs no padding to go through.
		assertArrayEquals(data, TripleDes.decrypt(TripleDes.encrypt(data, "DESede/CBC/NoPadding"), "DESede/CBC/NoPadding"));
		TripleDes.setDESKey("K1K1K1K1".getBytes());
		assertArrayEquals(data, TripleDes.decrypt(TripleDes.encrypt(data, "DES/ECB/NoPadding"), "DES/ECB/NoPadding"));
		assertArrayEquals(data, TripleDes.decrypt(TripleDes.encrypt(data, "DES/CBC/NoPadding"), "DES/CBC/NoPadding"));
	}

	@Test
	public void desPaddingFillsOnlyToTheBlockEnd() {
		// Seven hex-encoded bytes get 80 appended, which fills one 8-byte block and adds nothing
		// beyond it.
		assertEquals("0102030405060780", TripleDes.desPadding("01020304050607"));
	}
}
