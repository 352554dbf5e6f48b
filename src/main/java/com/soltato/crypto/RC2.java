package com.soltato.crypto;

import org.bouncycastle.crypto.engines.RC2Engine;

/**
 * RC2 (RFC 2268); the effective key bits are the key's length in bits.
 */
public class RC2 extends BcCipher {
	public RC2() {
		super("RC2", new RC2Engine());
	}
}
