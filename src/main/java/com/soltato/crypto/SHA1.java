/*
 * SHA-1 through BouncyCastle; digest hashes one whole array in one call.
 */
package com.soltato.crypto;

import org.bouncycastle.crypto.digests.SHA1Digest;

public class SHA1 extends BcDigest {
	public SHA1() {
		super(new SHA1Digest());
	}

	public static byte[] digest(byte[] msg) {
		SHA1 d = new SHA1();
		d.update(msg);
		return d.doFinal();
	}
}
