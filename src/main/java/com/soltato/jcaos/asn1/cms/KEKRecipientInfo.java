package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;

/**
 * KEKRecipientInfo ::= SEQUENCE { version CMSVersion, kekid KEKIdentifier, keyEncryptionAlgorithm, encryptedKey }
 * Nothing reads its fields: it is kept as read and written back the same.
 */
public class KEKRecipientInfo extends ASN1Encodable {
	ASN1Sequence seq = null;

	public KEKRecipientInfo(ASN1Sequence seq) {
		this.seq = seq;
	}

	public static KEKRecipientInfo getInstance(ASN1TaggedObject obj, boolean explicit) {
		return new KEKRecipientInfo(ASN1Sequence.getInstance(obj, explicit));
	}

	public DERObject toASN1Object() {
		return seq;
	}
}
