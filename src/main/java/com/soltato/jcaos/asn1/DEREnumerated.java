/*
 * ENUMERATED, universal tag 10, kept as its two's-complement contents octets, which getValue reads
 * back as a signed number.
 */
package com.soltato.jcaos.asn1;

import com.soltato.jcaos.resources.Resource;
import com.soltato.math.BigInteger;

public class DEREnumerated extends DERObject {
	byte[] bytes;

	public DEREnumerated(int value) {
		// toByteArray gives the shortest two's-complement form, so 1 becomes 01 and 128 becomes 00
		// 80.
		bytes = java.math.BigInteger.valueOf(value).toByteArray();
	}

	public DEREnumerated(byte[] bytes) {
		this.bytes = bytes;
	}

	public static DEREnumerated getInstance(Object obj) {
		if (obj == null || obj instanceof DEREnumerated) return (DEREnumerated) obj;
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public static DEREnumerated getInstance(ASN1TaggedObject obj, boolean explicit) {
		return getInstance(explicit ? obj.getObject() : obj.implicitObject(10));
	}

	public BigInteger getValue() {
		return new BigInteger(bytes);
	}

	int tagNo() {
		return 10;
	}

	byte[] contents() {
		return bytes;
	}
}
