package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;

/**
 * PasswordRecipientInfo ::= SEQUENCE { version CMSVersion, keyDerivationAlgorithm [0] OPTIONAL, keyEncryptionAlgorithm, encryptedKey }
 * Nothing reads its fields: it is kept as read and written back the same.
 */
public class PasswordRecipientInfo extends ASN1Encodable {
	ASN1Sequence seq = null;

	public PasswordRecipientInfo(ASN1Sequence seq) {
		this.seq = seq;
	}

	public static PasswordRecipientInfo getInstance(ASN1TaggedObject obj, boolean explicit) {
		return new PasswordRecipientInfo(ASN1Sequence.getInstance(obj, explicit));
	}

	public DERObject toASN1Object() {
		return seq;
	}
}
