/*
 * Pairs an attribute type OID with its value, built from an OID string and a value or parsed from
 * a two-element SEQUENCE. The value is stored and encoded as given, while getValue hands out its
 * DER object form.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;

/**
 * AttributeTypeAndValue ::= SEQUENCE { type OBJECT IDENTIFIER, value ANY DEFINED BY type }
 */
public class AttributeTypeAndValue extends ASN1Encodable {
	DERObjectIdentifier type;
	DEREncodable value;

	public AttributeTypeAndValue(String oid, DEREncodable value) {
		this.type = new DERObjectIdentifier(oid);
		this.value = value;
	}

	public AttributeTypeAndValue(ASN1Sequence seq) {
		if (seq.size() != 2)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("AttributeTypeAndValue"));
		type = DERObjectIdentifier.getInstance(seq.getObjectAt(0));
		// The value is kept without conversion because its type depends on the OID and is left for
		// the caller to interpret.
		value = seq.getObjectAt(1);
	}

	public static AttributeTypeAndValue getInstance(Object obj) {
		if (obj instanceof AttributeTypeAndValue) return (AttributeTypeAndValue) obj;
		if (obj instanceof ASN1Sequence) return new AttributeTypeAndValue((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public DERObjectIdentifier getType() {
		return type;
	}

	/** the value as its DER object */
	public DEREncodable getValue() {
		// Calls getDERObject() on the stored value, so a value passed in as an ASN1Encodable
		// wrapper comes back in DER object form rather than as the wrapper.
		return value.getDERObject();
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(type);
		v.add(value);
		return new DERSequence(v);
	}
}
