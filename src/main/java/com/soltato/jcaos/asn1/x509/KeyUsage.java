/*
 * Gives the KeyUsage extension value its own BIT STRING type, built either from an int of usage
 * flags or by copying the bytes and pad bits of a parsed BIT STRING.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.DERBitString;
import com.soltato.jcaos.resources.Resource;

/**
 * KeyUsage ::= BIT STRING { digitalSignature (0), nonRepudiation (1), keyEncipherment (2), ... }
 */
public class KeyUsage extends DERBitString {
	public KeyUsage(int usage) {
		super(getBytes(usage), getPadBits(usage));
	}

	public KeyUsage(DERBitString bits) {
		super(bits.getBytes(), bits.getPadBits());
	}

	public static KeyUsage getInstance(Object obj) {
		if (obj instanceof KeyUsage) return (KeyUsage) obj;
		if (obj instanceof DERBitString) return new KeyUsage((DERBitString) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}
}
