package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERObject;

/**
 * RecipientKeyIdentifier ::= SEQUENCE { subjectKeyIdentifier, date GeneralizedTime OPTIONAL, other OtherKeyAttribute OPTIONAL }
 * Nothing reads its fields: it is kept as read and written back the same.
 */
public class RecipientKeyIdentifier extends ASN1Encodable {
	ASN1Sequence seq = null;

	public RecipientKeyIdentifier(ASN1Sequence seq) {
		this.seq = seq;
	}

	/** from the SEQUENCE, or from its lone subjectKeyIdentifier as an [0] read explicitly gives it */
	public static RecipientKeyIdentifier getInstance(Object obj) {
		if (obj instanceof RecipientKeyIdentifier)
			return (RecipientKeyIdentifier) obj;
		if (obj instanceof ASN1Sequence)
			return new RecipientKeyIdentifier((ASN1Sequence) obj);
		return new RecipientKeyIdentifier(new DERSequence((DEREncodable) obj));
	}

	public DERObject toASN1Object() {
		return seq;
	}
}
