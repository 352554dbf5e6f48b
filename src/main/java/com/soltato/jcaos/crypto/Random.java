package com.soltato.jcaos.crypto;

import com.soltato.crypto.PRNG;

/**
 * pseudo-random number(PRN)을 생성한다.
 * 
 */
public class Random {
	/**
	 * 지정한 길이의 PRN을 생성한다.
	 * 
	 * @param length    PRN 길이
	 * @return PRN
	 */
	public static byte[] generate(int length) {
		// A length of 0 returns an empty array, and a negative length throws
		// NegativeArraySizeException.
		byte[] bytes = new byte[length];
		PRNG.generate(bytes);

		return bytes;
	}

	/**
	 * PRN을 생성한다.
	 * 
	 * @param bytes	생성한 난수을 포함할 공간
	 */
	public static void nextBytes(byte[] bytes) {
		PRNG.generate(bytes);
	}
}
