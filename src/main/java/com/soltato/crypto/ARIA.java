package com.soltato.crypto;

import org.bouncycastle.crypto.engines.ARIAEngine;

/**
 * ARIA (KS X 1213, RFC 5794) with a 128, 192 or 256-bit key.
 */
public class ARIA extends BcCipher {
	public ARIA(int keyBits) {
		super(keyBits == 128 ? "ARIA" : "ARIA" + keyBits, new ARIAEngine());
	}
}
