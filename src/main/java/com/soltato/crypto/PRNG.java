package com.soltato.crypto;

import com.soltato.util.Copyright;
import com.soltato.util.Util;

import java.security.SecureRandom;
import java.util.Random;

/***************************************************
	1. PRNG class implements a pseudo random number generator.

***************************************************/

/**
 * This class implements a pseudo random number generator based on SHA1.
 *
 */

public class PRNG {
	static boolean seeding;

	 // for seed
    SHA1 sha1 = new SHA1();
	/**
	 * Per-instance SecureRandom. It sets the counter start and supplies the variable-length filler
	 * and 20 entropy bytes for each output chunk.
	 */
	private Random rand = new SecureRandom();

	// for random
	private int prngCounter = 0;

	public PRNG() {
		// The counter starts at a random value and is incremented for every 20-byte chunk, so
		// chunks made within one millisecond still differ.
		prngCounter = rand.nextInt();
	}

	public PRNG(long seed) {
		rand.setSeed(seed);
		prngCounter = rand.nextInt();
	}

	/**
	 * Returns the copyright notice.
	 * @return Copyright notice.
	 */
	public static String copyright() {
		return Copyright.notice();
	}

	/**
	 * Overwrites all of key with fresh output; a zero-length key is left unchanged.
	 */
	public static void generate(byte[] key) {
		Random rd = new SecureRandom();
		byte[] seed = new byte[8];
		for (int i=0; i< seed.length; i++) {
			seed[i] = (byte)rd.nextInt();
		}

		PRNG prng = new PRNG(rd.nextInt());
		byte[] res = prng.seedRand(seed, key.length);
		System.arraycopy(res, 0, key, 0, key.length);
	}

	private final long getFreeMemory() {
		// Requests garbage collection before every read, so each 20-byte chunk pays that cost.
		System.gc(); // Run GC process
		return Runtime.getRuntime().freeMemory();
	}

	/**
	 * Returns n bytes built from 20-byte SHA-1 outputs. Example: n = 50 runs three hashes and
	 * copies 20, 20 and 10 bytes. An n of 0 returns an empty array.
	 */
	private final byte[] seedRand(byte[] seedKey, int n) {
		byte[] seedVal = new byte[n];
		byte[] temp = new byte[4];

		long t = 0;
		int pos = 0;

		for(int remaining = n; remaining > 0; remaining -= 20) {
			sha1.init();

			try {
				sha1.update(seedKey);

				t = System.currentTimeMillis();

				// Only the low 32 bits of the time, and later of the free memory, are hashed,
				// big-endian.
				temp[0] = (byte) (( t >> 24 ) & 0x00000000000000ff);
				temp[1] = (byte) (( t >> 16 ) & 0x00000000000000ff);
				temp[2] = (byte) (( t >> 8  ) & 0x00000000000000ff);
				temp[3] = (byte) (  t & 0x00000000000000ff);
				sha1.update(temp);

				t = prngCounter++;
				temp[0] = (byte) ( t >> 24 & 0xff);
				temp[1] = (byte) (( t >> 16 ) & 0xff);
				temp[2] = (byte) (( t >> 8  ) & 0xff);
				temp[3] = (byte) (  t & 0xff);
				sha1.update(temp);

				t = getFreeMemory();

				temp[0] = (byte) (( t >> 24 ) & 0x00000000000000ff);
				temp[1] = (byte) (( t >> 16 ) & 0x00000000000000ff);
				temp[2] = (byte) (( t >> 8  ) & 0x00000000000000ff);
				temp[3] = (byte) (  t & 0x00000000000000ff);
				sha1.update(temp);

				t = rand.nextInt();
				// Masking the sign bit keeps the remainder non-negative, so arr holds 1 to 5
				// bytes.
				t = (t & 0x7fffffff) % 5; // 0 ~ 4 length

				byte[] arr = new byte[(int)t + 1];
				for(int i=0; i<arr.length; i++)
					arr[i] = (byte) (rand.nextInt() & 0xff);

				sha1.update(arr);

				byte[] entropy = new byte[20];
				rand.nextBytes(entropy);
				sha1.update(entropy);

 			} catch(Exception e) {
				e.printStackTrace();
			}

			// If an update threw, the hash still completes over whatever was fed before it.
			byte[] hashVal = sha1.doFinal();

			System.arraycopy(hashVal, 0, seedVal, pos, ((pos < (n-20)) ? 20 : (n-pos)));

			pos += 20;
		}
		return seedVal;
	}

	/**
	 * The standard test suite.
	 */

	public static void selfTest() {
		PRNG prng = new PRNG();

		byte[] msg;
		byte[] digVal = new byte[16];

		long timer;

		timer = System.currentTimeMillis();

		msg = "generate random".getBytes();

		for(int t=0; t<1; t++)
			digVal = prng.getRand(msg, 16);

		timer = System.currentTimeMillis() - timer;

		System.out.println("time of prng : " + timer + " milliseconds");
		Util.dumpByteArray("random", digVal);
		System.out.println("PRNG test OK.");
	}

	/**
	 * Return  seed value of bits.
	 * @param seedKey a byte value that sent from user's random data.
	 * @param n length a seed value that user wants to use.
	 * @return seed value.
	 */

	public byte[] getRand(byte[] seedKey, int n) {
		return seedRand(seedKey, n);
	}

	/**
	 * Generate a random bytes.
	 * @param bytes byte to override with random bytes.
	 */
	public void nextBytes(byte[] bytes) {
		// The fixed seed key adds the same bytes to every hash. Output varies only through the
		// time, counter, memory and SecureRandom inputs.
		byte[] seedKey = "salt".getBytes();
		byte[] res = seedRand(seedKey, bytes.length);
		System.arraycopy(res, 0, bytes, 0, bytes.length);
	}
}
