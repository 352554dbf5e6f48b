/*
 * Computes HAS-160 in pure Java: update only appends to a buffer, and doFinal pads the whole
 * message, runs the compression over each 64-byte block and writes the five state words
 * little-endian. doFinal clears the buffer, so the same instance can hash the next message, as
 * init also allows.
 */
package com.soltato.crypto;

import java.io.ByteArrayOutputStream;

/**
 * HAS-160 (TTAS.KO-12.0011/R2): 160-bit hash, 512-bit blocks, little-endian words.
 */
public class HAS160 implements Digest {
	/**
	 * Per round, the message word used at each of the 20 steps; indices 16 to 19 refer to the
	 * extra words built from EXTRA for that round.
	 */
	private static final int[][] ORDER = {
		{ 18, 0, 1, 2, 3, 19, 4, 5, 6, 7, 16, 8, 9, 10, 11, 17, 12, 13, 14, 15 },
		{ 18, 3, 6, 9, 12, 19, 15, 2, 5, 8, 16, 11, 14, 1, 4, 17, 7, 10, 13, 0 },
		{ 18, 12, 5, 14, 7, 19, 0, 9, 2, 11, 16, 4, 13, 6, 15, 17, 8, 1, 10, 3 },
		{ 18, 7, 2, 13, 8, 19, 3, 14, 9, 4, 16, 15, 10, 5, 0, 17, 11, 6, 1, 12 } };
	private static final int[][] EXTRA = {
		{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 },
		{ 3, 6, 9, 12, 15, 2, 5, 8, 11, 14, 1, 4, 7, 10, 13, 0 },
		{ 12, 5, 14, 7, 0, 9, 2, 11, 4, 13, 6, 15, 8, 1, 10, 3 },
		{ 7, 2, 13, 8, 3, 14, 9, 4, 15, 10, 5, 0, 11, 6, 1, 12 } };
	private static final int[] ROT = { 5, 11, 7, 15, 6, 13, 8, 14, 7, 12, 9, 11, 8, 15, 6, 12, 9, 14, 5, 13 };
	private static final int[] ROT_B = { 10, 17, 25, 30 };
	private static final int[] K = { 0, 0x5a827999, 0x6ed9eba1, 0x8f1bbcdc };

	private ByteArrayOutputStream buf = new ByteArrayOutputStream();

	public int getLength() {
		return 20;
	}

	public void init() {
		buf.reset();
	}

	public void update(byte[] input) {
		buf.write(input, 0, input.length);
	}

	public byte[] doFinal() {
		byte[] m = buf.toByteArray();
		long bits = (long) m.length * 8;
		// Rounds the padded size up to whole blocks with room for the 0x80 byte and the 8-byte
		// length: 55 bytes give 64, while 56 bytes give 128.
		int n = (m.length + 8) / 64 * 64 + 64;
		byte[] p = new byte[n];
		System.arraycopy(m, 0, p, 0, m.length);
		p[m.length] = (byte) 0x80;
		for (int i = 0; i < 8; i++) p[n - 8 + i] = (byte) (bits >>> (8 * i));
		int[] h = { 0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476, 0xc3d2e1f0 };
		int[] x = new int[20];
		for (int off = 0; off < n; off += 64) {
			for (int i = 0; i < 16; i++)
				x[i] = (p[off + 4 * i] & 0xff) | (p[off + 4 * i + 1] & 0xff) << 8 | (p[off + 4 * i + 2] & 0xff) << 16 | (p[off + 4 * i + 3] & 0xff) << 24;
			int a = h[0], b = h[1], c = h[2], d = h[3], e = h[4];
			for (int r = 0; r < 4; r++) {
				for (int k = 0; k < 4; k++)
					x[16 + k] = x[EXTRA[r][4 * k]] ^ x[EXTRA[r][4 * k + 1]] ^ x[EXTRA[r][4 * k + 2]] ^ x[EXTRA[r][4 * k + 3]];
				for (int j = 0; j < 20; j++) {
					// Round 0 picks each bit from c or d by b, round 2 uses c ^ (b | ~d), and
					// rounds 1 and 3 XOR all three words.
					int f = r == 0 ? (b & c) | (~b & d) : r == 2 ? c ^ (b | ~d) : b ^ c ^ d;
					int t = Integer.rotateLeft(a, ROT[j]) + f + e + x[ORDER[r][j]] + K[r];
					e = d;
					d = c;
					c = Integer.rotateLeft(b, ROT_B[r]);
					b = a;
					a = t;
				}
			}
			h[0] += a; h[1] += b; h[2] += c; h[3] += d; h[4] += e;
		}
		byte[] out = new byte[20];
		for (int i = 0; i < 20; i++) out[i] = (byte) (h[i / 4] >>> (8 * (i % 4)));
		buf.reset();
		return out;
	}
}
