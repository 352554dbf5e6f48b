/*
 * INTEGER, universal tag 2, kept as two's-complement contents octets that are built from an int or
 * a big integer, or taken as read.
 */
package com.soltato.jcaos.asn1;

import com.soltato.jcaos.resources.Resource;
import com.soltato.math.BigInteger;

public class DERInteger extends DERObject {
	byte[] bytes;

	public DERInteger(int value) {
		// The shortest signed form, so 255 becomes 00 FF.
		bytes = java.math.BigInteger.valueOf(value).toByteArray();
	}

	public DERInteger(BigInteger value) {
		bytes = value.toByteArray();
	}

	public DERInteger(byte[] bytes) {
		this.bytes = bytes;
	}

	public static DERInteger getInstance(Object obj) {
		if (obj == null || obj instanceof DERInteger) return (DERInteger) obj;
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public static DERInteger getInstance(ASN1TaggedObject obj, boolean explicit) {
		return getInstance(explicit ? obj.getObject() : obj.implicitObject(2));
	}

	public BigInteger getValue() {
		return new BigInteger(bytes);
	}

	/**
	 * Reads the octets as unsigned, so contents FF give 255 here where getValue gives -1.
	 */
	public BigInteger getPositiveValue() {
		return new BigInteger(1, bytes);
	}

	public String toString() {
		return getValue().toString();
	}

	int tagNo() {
		return 2;
	}

	byte[] contents() {
		return bytes;
	}
}
