package com.soltato.jcaos.asn1;

import java.io.IOException;

/**
 * Base of every ASN.1 structure: it builds its DER object and encodes it.
 */
public abstract class ASN1Encodable implements DEREncodable {

	public abstract DERObject toASN1Object();

	public DERObject getDERObject() {
		return toASN1Object();
	}

	public byte[] getEncoded() throws IOException {
		return toASN1Object().encode();
	}

	/** DER encoding, or null when the object can't be encoded. */
	public byte[] getDEREncoded() {
		try {
			return getEncoded();
		} catch (Exception e) {
			return null;
		}
	}

	public int hashCode() {
		return java.util.Arrays.hashCode(getDEREncoded());
	}

	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof DEREncodable)) return false;
		DERObject other = ((DEREncodable) o).getDERObject();
		return other != null && java.util.Arrays.equals(getDEREncoded(), other.getDEREncoded());
	}
}
