/*
 * Holds the bytes of an OCTET STRING, tag 4, and hands them out unchanged as both the octets and
 * the encoding contents; the DEREncodable constructor stores that object's DER encoding.
 */
package com.soltato.jcaos.asn1;

import com.soltato.jcaos.resources.Resource;

public abstract class ASN1OctetString extends DERObject {
	byte[] string;

	public ASN1OctetString(byte[] string) {
		this.string = string;
	}

	public ASN1OctetString(DEREncodable obj) {
		this.string = obj.getDERObject().encode();
	}

	public static ASN1OctetString getInstance(Object obj) {
		if (obj == null || obj instanceof ASN1OctetString) return (ASN1OctetString) obj;
		// Tagged objects are unwrapped recursively until an OCTET STRING or another type turns up.
		if (obj instanceof ASN1TaggedObject) return getInstance(((ASN1TaggedObject) obj).getObject());
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public static ASN1OctetString getInstance(ASN1TaggedObject obj, boolean explicit) {
		return getInstance(explicit ? obj.getObject() : obj.implicitObject(4));
	}

	public byte[] getOctets() {
		return string;
	}

	int tagNo() {
		return 4;
	}

	byte[] contents() {
		return string;
	}
}
