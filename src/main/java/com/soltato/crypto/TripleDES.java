package com.soltato.crypto;

import org.bouncycastle.crypto.engines.DESedeEngine;

/**
 * Triple DES (EDE) with a 16 or 24-byte key.
 */
public class TripleDES extends BcCipher {
	public TripleDES() {
		super("TripleDES", new DESedeEngine());
	}
}
