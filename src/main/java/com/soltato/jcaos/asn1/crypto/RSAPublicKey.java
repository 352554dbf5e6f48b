/*
 * Holds a PKCS #1 RSA public key as two ASN.1 integers, modulus first and public exponent second.
 * It is built either from big-integer values or from a decoded two-element sequence, and it
 * encodes back in that same order.
 */
package com.soltato.jcaos.asn1.crypto;

import com.soltato.jcaos.asn1.*;
import com.soltato.jcaos.resources.Resource;
import com.soltato.math.BigInteger;

/**
 * RSAPublicKey ::= SEQUENCE { modulus INTEGER, publicExponent INTEGER } (PKCS #1)
 */
public class RSAPublicKey extends ASN1Encodable {
	DERInteger modulus;
	DERInteger publicExponent;

	public RSAPublicKey(BigInteger modulus, BigInteger publicExponent) {
		this.modulus = new DERInteger(modulus);
		this.publicExponent = new DERInteger(publicExponent);
	}

	public RSAPublicKey(ASN1Sequence seq) {
		// The size check runs before either element is read, so a one- or three-element sequence
		// fails with the format message and never with an index error.
		if (seq.size() != 2) throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("RSAPublicKey"));
		modulus = DERInteger.getInstance(seq.getObjectAt(0));
		publicExponent = DERInteger.getInstance(seq.getObjectAt(1));
	}

	public static RSAPublicKey getInstance(Object o) {
		if (o instanceof RSAPublicKey) return (RSAPublicKey) o;
		if (o instanceof ASN1Sequence) return new RSAPublicKey((ASN1Sequence) o);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	/** the modulus length in bits */
	public int getBit() {
		// Only the modulus is measured; the public exponent plays no part in the reported size.
		return modulus.getPositiveValue().bitLength();
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		// The order must match the indexes the sequence constructor reads: modulus at 0, exponent
		// at 1.
		v.add(modulus);
		v.add(publicExponent);
		return new DERSequence(v);
	}
}
