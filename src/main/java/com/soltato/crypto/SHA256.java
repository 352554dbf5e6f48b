/*
 * SHA-256 through BouncyCastle; digest hashes one whole array with a fresh instance.
 */
package com.soltato.crypto;

import org.bouncycastle.crypto.digests.SHA256Digest;

public class SHA256 extends BcDigest {
	public SHA256() {
		super(new SHA256Digest());
	}

	public static byte[] digest(byte[] msg) {
		SHA256 d = new SHA256();
		d.update(msg);
		return d.doFinal();
	}
}
