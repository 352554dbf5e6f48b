/*
 * Wraps an RDNSequence as the single-alternative Name type. Because a CHOICE adds no tag,
 * toASN1Object returns the RDNSequence's own encoding, and getInstance accepts a Name, an
 * RDNSequence or a raw SEQUENCE to parse.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.resources.Resource;

/**
 * Name ::= CHOICE { rdnSequence RDNSequence }
 */
public class Name extends ASN1Encodable {
	RDNSequence name;

	public Name(RDNSequence name) {
		this.name = name;
	}

	public static Name getInstance(ASN1TaggedObject obj, boolean explicit) {
		return getInstance(ASN1Sequence.getInstance(obj, true));
	}

	public static Name getInstance(Object obj) {
		if (obj instanceof Name) return (Name) obj;
		// An RDNSequence is wrapped directly instead of being parsed again.
		if (obj instanceof RDNSequence) return new Name((RDNSequence) obj);
		if (obj instanceof ASN1Sequence) return new Name(new RDNSequence((ASN1Sequence) obj));
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public RDNSequence getName() {
		return name;
	}

	public DERObject toASN1Object() {
		return name.getDERObject();
	}
}
