/*
 * Holds SEQUENCE elements in an ASN1EncodableVector, exposes them by index or enumeration, and
 * encodes them as constructed tag 16 through concat.
 */
package com.soltato.jcaos.asn1;

import com.soltato.jcaos.resources.Resource;

import java.util.Enumeration;

/**
 * SEQUENCE: an ordered list of elements.
 */
public abstract class ASN1Sequence extends DERObject {
	ASN1EncodableVector seq = new ASN1EncodableVector();

	public static ASN1Sequence getInstance(Object obj) {
		if (obj == null || obj instanceof ASN1Sequence) return (ASN1Sequence) obj;
		// Any DEREncodable whose DER object is a sequence is accepted; null passes through and
		// every other input throws IllegalArgumentException.
		if (obj instanceof DEREncodable) {
			DERObject o = ((DEREncodable) obj).getDERObject();
			if (o instanceof ASN1Sequence) return (ASN1Sequence) o;
		}
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	/** explicit: the tag wraps a SEQUENCE; implicit: the tag replaces its tag. */
	public static ASN1Sequence getInstance(ASN1TaggedObject obj, boolean explicit) {
		return getInstance(explicit ? obj.getObject() : obj.implicitObject(16));
	}

	public DEREncodable getObjectAt(int index) {
		return seq.get(index);
	}

	public Enumeration getObjects() {
		return seq.v.elements();
	}

	public int size() {
		return seq.size();
	}

	int idBits() {
		// 0x20 marks the encoding as constructed, since the contents are nested elements.
		return 0x20;
	}

	int tagNo() {
		return 16;
	}

	byte[] contents() {
		return concat(seq);
	}
}
