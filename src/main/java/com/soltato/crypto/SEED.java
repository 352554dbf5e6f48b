package com.soltato.crypto;

import org.bouncycastle.crypto.engines.SEEDEngine;

/**
 * SEED (KISA, RFC 4269), 128-bit key and block.
 */
public class SEED extends BcCipher {
	public SEED() {
		super("SEED", new SEEDEngine());
	}
}
