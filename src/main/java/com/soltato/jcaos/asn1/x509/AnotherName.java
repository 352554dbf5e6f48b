/*
 * Pairs a type OID with a value carried inside context tag [0]. Parsing a two-element SEQUENCE
 * unwraps the tag, and encoding adds it back.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.*;
import com.soltato.jcaos.resources.Resource;

/**
 * AnotherName ::= SEQUENCE { type-id OBJECT IDENTIFIER, value [0] EXPLICIT ANY DEFINED BY type-id }
 */
public class AnotherName extends ASN1Encodable {
	DERObjectIdentifier typeId;
	DEREncodable value;

	public AnotherName(String typeId, DEREncodable value) {
		this.typeId = new DERObjectIdentifier(typeId);
		this.value = value;
	}

	public AnotherName(ASN1Sequence seq) {
		if (seq.size() != 2)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("AnotherName"));
		typeId = DERObjectIdentifier.getInstance(seq.getObjectAt(0));
		// The second element must be a tagged object, or the cast throws ClassCastException. Only
		// the inner object is kept; the tag number is not stored.
		value = ((ASN1TaggedObject) seq.getObjectAt(1)).getObject();
	}

	public static AnotherName getInstance(Object obj) {
		if (obj instanceof AnotherName) return (AnotherName) obj;
		if (obj instanceof ASN1Sequence) return new AnotherName((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public DERObjectIdentifier getTypeId() {
		return typeId;
	}

	public DEREncodable getValue() {
		return value;
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(typeId);
		// The [0] wrapper is recreated here because the stored value is the untagged inner object.
		v.add(new DERTaggedObject(0, value));
		return new DERSequence(v);
	}
}
