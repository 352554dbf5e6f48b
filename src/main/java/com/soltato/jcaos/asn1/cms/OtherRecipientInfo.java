package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;

/**
 * OtherRecipientInfo ::= SEQUENCE { oriType OBJECT IDENTIFIER, oriValue ANY DEFINED BY oriType }
 * Nothing reads its fields: it is kept as read and written back the same.
 */
public class OtherRecipientInfo extends ASN1Encodable {
	ASN1Sequence seq = null;

	public OtherRecipientInfo(ASN1Sequence seq) {
		this.seq = seq;
	}

	public static OtherRecipientInfo getInstance(ASN1TaggedObject obj, boolean explicit) {
		return new OtherRecipientInfo(ASN1Sequence.getInstance(obj, explicit));
	}

	public DERObject toASN1Object() {
		return seq;
	}
}
