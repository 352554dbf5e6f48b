/*
 * Overrides doFinal, sign and verify of RSA_PKCS1 with BouncyCastle's OAEP and PSS, reusing its
 * key fields and digest md. Each call builds a fresh RSABlindedEngine with its padding, choosing
 * SHA-256 when md is a SHA256 and SHA-1 for any other digest.
 */
package com.soltato.crypto;

import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.encodings.OAEPEncoding;
import org.bouncycastle.crypto.engines.RSABlindedEngine;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.signers.PSSSigner;

/**
 * RSA of PKCS #1 v2.x: OAEP encryption and PSS signatures (MGF1 with the same digest, salt of the
 * digest's length). Keys are read as in RSA_PKCS1; the padding is BouncyCastle's.
 */
public class RSA_PKCS2 extends RSA_PKCS1 {

	public RSA_PKCS2(Digest digest) {
		super(digest);
	}

	private org.bouncycastle.crypto.Digest bcDigest() {
		return md instanceof SHA256 ? new SHA256Digest() : new SHA1Digest();
	}

	private RSAKeyParameters key(boolean priv) {
		return priv ? new RSAKeyParameters(true, bnModulus.toJava(), bnPrivateExponent.toJava())
				: new RSAKeyParameters(false, bnModulus.toJava(), bnPublicExponent.toJava());
	}

	public byte[] doFinal(byte[] data) throws AlgorithmException {
		if (!isInitED) throw new AlgorithmException("RSA-Encryption is not initialized.");
		AsymmetricBlockCipher oaep = new OAEPEncoding(new RSABlindedEngine(), bcDigest());
		try {
			// Encryption takes the public key and decryption the private one; either way the
			// finally block clears both key flags, so keys must be set again before the next
			// doFinal.
			oaep.init(isEncrypt, key(!isEncrypt));
			return oaep.processBlock(data, 0, data.length);
		} catch (Exception e) {
			throw new AlgorithmException(e.getMessage());
		} finally {
			isSetPrivateKey = false;
			isSetPublicKey = false;
		}
	}

	private PSSSigner pss(boolean forSigning) {
		// The raw signer takes the finished hash from md instead of hashing again; the salt is
		// md.getLength() bytes, 32 for SHA256.
		PSSSigner s = PSSSigner.createRawSigner(new RSABlindedEngine(), bcDigest(), bcDigest(), md.getLength(), PSSSigner.TRAILER_IMPLICIT);
		s.init(forSigning, key(forSigning));
		return s;
	}

	public byte[] sign() throws AlgorithmException {
		byte[] h = md.doFinal();
		isInitSV = false;
		try {
			PSSSigner s = pss(true);
			s.update(h, 0, h.length);
			return s.generateSignature();
		} catch (Exception e) {
			throw new AlgorithmException(e.getMessage());
		}
	}

	public boolean verify(byte[] signature) throws AlgorithmException {
		byte[] h = md.doFinal();
		isInitSV = false;
		PSSSigner s = pss(false);
		s.update(h, 0, h.length);
		return s.verifySignature(signature);
	}
}
