/*
 * Adapts a BouncyCastle digest to this package's Digest interface, with init resetting it and
 * doFinal returning a new array of getDigestSize bytes.
 */
package com.soltato.crypto;

/**
 * Digest whose compression function is BouncyCastle's.
 */
abstract class BcDigest implements Digest {
	private final org.bouncycastle.crypto.Digest d;

	BcDigest(org.bouncycastle.crypto.Digest d) {
		this.d = d;
	}

	public byte[] doFinal() {
		byte[] out = new byte[d.getDigestSize()];
		d.doFinal(out, 0);
		return out;
	}

	public int getLength() {
		return d.getDigestSize();
	}

	public void init() {
		d.reset();
	}

	public void update(byte[] input) {
		d.update(input, 0, input.length);
	}
}
