/*
 * Holds SET elements in an ASN1EncodableVector and encodes them as constructed tag 17 through
 * concat, the same way ASN1Sequence does.
 */
package com.soltato.jcaos.asn1;

import com.soltato.jcaos.resources.Resource;

import java.util.Enumeration;

/**
 * SET: elements kept in DER order when built, in read order when parsed.
 */
public abstract class ASN1Set extends DERObject {
	ASN1EncodableVector set = new ASN1EncodableVector();

	public static ASN1Set getInstance(Object obj) {
		// Null is returned as is; inputs that are neither a set nor resolve to one throw
		// IllegalArgumentException.
		if (obj == null || obj instanceof ASN1Set) return (ASN1Set) obj;
		if (obj instanceof DEREncodable) {
			DERObject o = ((DEREncodable) obj).getDERObject();
			if (o instanceof ASN1Set) return (ASN1Set) o;
		}
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public static ASN1Set getInstance(ASN1TaggedObject obj, boolean explicit) {
		// Explicit tagging reads the wrapped object; implicit asks the tagged object to reread its
		// contents as tag 17.
		return getInstance(explicit ? obj.getObject() : obj.implicitObject(17));
	}

	public DEREncodable getObjectAt(int index) {
		return set.get(index);
	}

	public Enumeration getObjects() {
		return set.v.elements();
	}

	public int size() {
		return set.size();
	}

	int idBits() {
		return 0x20;
	}

	int tagNo() {
		return 17;
	}

	byte[] contents() {
		return concat(set);
	}
}
