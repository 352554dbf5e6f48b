/*
 * Holds a PKCS #1 RSA private key as the ordered list of its SEQUENCE elements: nine INTEGERs when
 * built from values, or every element of a parsed SEQUENCE, with any extras kept for re-encoding.
 */
package com.soltato.jcaos.asn1.crypto;

import com.soltato.jcaos.asn1.*;
import com.soltato.jcaos.resources.Resource;
import com.soltato.math.BigInteger;

/**
 * RSAPrivateKey ::= SEQUENCE { version, modulus, publicExponent, privateExponent, prime1, prime2,
 * exponent1, exponent2, coefficient, otherPrimeInfos OPTIONAL } (PKCS #1)
 */
public class RSAPrivateKey extends ASN1Encodable {
	ASN1EncodableVector fields = new ASN1EncodableVector();

	public RSAPrivateKey(int version, BigInteger modulus, BigInteger publicExponent, BigInteger privateExponent,
			BigInteger prime1, BigInteger prime2, BigInteger exponent1, BigInteger exponent2, BigInteger coefficient) {
		fields.add(new DERInteger(version));
		BigInteger[] v = { modulus, publicExponent, privateExponent, prime1, prime2, exponent1, exponent2, coefficient };
		for (int i = 0; i < v.length; i++) fields.add(new DERInteger(v[i]));
	}

	public RSAPrivateKey(ASN1Sequence seq) {
		// Fewer than nine elements are rejected; more are accepted and kept as they are, such as
		// otherPrimeInfos.
		if (seq.size() < 9) throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("RSAPrivateKey"));
		for (int i = 0; i < seq.size(); i++) fields.add(seq.getObjectAt(i));
	}

	public static RSAPrivateKey getInstance(Object o) {
		if (o instanceof RSAPrivateKey) return (RSAPrivateKey) o;
		if (o instanceof ASN1Sequence) return new RSAPrivateKey((ASN1Sequence) o);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	/** the modulus length in bits */
	public int getBit() {
		// Element 1 is the modulus; reading it unsigned gives its true bit length, so a 2048-bit
		// modulus encoded with a leading 00 still gives 2048.
		return DERInteger.getInstance(fields.get(1)).getPositiveValue().bitLength();
	}

	public DERObject toASN1Object() {
		return new DERSequence(fields);
	}
}
