package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;

/**
 * OriginatorPublicKey ::= SEQUENCE { algorithm AlgorithmIdentifier, publicKey BIT STRING }
 * Nothing reads its fields: it is kept as read and written back the same.
 */
public class OriginatorPublicKey extends ASN1Encodable {
	ASN1Sequence seq = null;

	public OriginatorPublicKey(ASN1Sequence seq) {
		this.seq = seq;
	}

	public static OriginatorPublicKey getInstance(ASN1TaggedObject obj, boolean explicit) {
		return new OriginatorPublicKey(ASN1Sequence.getInstance(obj, explicit));
	}

	public DERObject toASN1Object() {
		return seq;
	}
}
