/*
 * OBJECT IDENTIFIER, universal tag 6, held as its dotted text; contents() encodes it as base-128
 * arcs, the package constructor decodes them back, and equality and hashing use the text.
 */
package com.soltato.jcaos.asn1;

import com.soltato.jcaos.resources.Resource;

import java.io.ByteArrayOutputStream;

public class DERObjectIdentifier extends DERObject {
	String identifier;

	public DERObjectIdentifier(String identifier) {
		// Only digits and dots are accepted; any other character rejects the whole identifier.
		for (int i = 0; i < identifier.length(); i++) {
			char ch = identifier.charAt(i);
			if ((ch < '0' || ch > '9') && ch != '.')
				throw new IllegalArgumentException(Resource.getErrMsg_InvalidOIDFormat(identifier));
		}
		this.identifier = identifier;
	}

	DERObjectIdentifier(byte[] c) {
		StringBuilder sb = new StringBuilder();
		java.math.BigInteger value = java.math.BigInteger.ZERO;
		boolean first = true;
		for (int i = 0; i < c.length; i++) {
			// Each octet adds seven bits to the current arc, and an octet with the top bit clear
			// ends that arc.
			value = value.shiftLeft(7).or(java.math.BigInteger.valueOf(c[i] & 0x7f));
			if ((c[i] & 0x80) == 0) {
				if (first) {
					// The first encoded value holds two arcs as 40*x+y; values from 80 go to arc
					// 2, so 85 reads as 2.5 and 42 as 1.2.
					int x = value.compareTo(java.math.BigInteger.valueOf(80)) >= 0 ? 2 : value.intValue() / 40;
					sb.append(x).append('.').append(value.subtract(java.math.BigInteger.valueOf(x * 40L)));
					first = false;
				} else {
					sb.append('.').append(value);
				}
				value = java.math.BigInteger.ZERO;
			}
		}
		identifier = sb.toString();
	}

	public static DERObjectIdentifier getInstance(Object obj) {
		if (obj == null || obj instanceof DERObjectIdentifier) return (DERObjectIdentifier) obj;
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public static DERObjectIdentifier getInstance(ASN1TaggedObject obj, boolean explicit) {
		return getInstance(explicit ? obj.getObject() : obj.implicitObject(6));
	}

	public String getId() {
		return identifier;
	}

	public String toString() {
		return identifier;
	}

	public int hashCode() {
		return identifier.hashCode();
	}

	public boolean equals(Object o) {
		return o instanceof DERObjectIdentifier && identifier.equals(((DERObjectIdentifier) o).identifier);
	}

	int tagNo() {
		return 6;
	}

	byte[] contents() {
		String[] arcs = identifier.split("\\.");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 1; i < arcs.length; i++) {
			java.math.BigInteger arc = new java.math.BigInteger(arcs[i]);
			// The first two arcs are merged into one value, so 1.2 is encoded as 42.
			if (i == 1) arc = arc.add(java.math.BigInteger.valueOf(Integer.parseInt(arcs[0]) * 40L));
			// The count of seven-bit groups, at least one so that an arc of 0 is still written as
			// a single 00 octet.
			int n = Math.max(1, (arc.bitLength() + 6) / 7);
			for (int k = n - 1; k >= 0; k--) {
				int b = arc.shiftRight(k * 7).intValue() & 0x7f;
				out.write(k > 0 ? b | 0x80 : b);
			}
		}
		return out.toByteArray();
	}
}
