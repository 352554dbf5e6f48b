/*
 * Builds a UserNotice SEQUENCE from an optional notice reference and optional explicit text,
 * writing only the parts that are not null, so two nulls encode as an empty SEQUENCE.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.*;

/**
 * UserNotice ::= SEQUENCE { noticeRef NoticeReference OPTIONAL, explicitText DisplayText OPTIONAL }
 */
public class UserNotice extends ASN1Encodable {
	NoticeReference noticeRef;
	DisplayText explicitText;

	public UserNotice(NoticeReference noticeRef, DisplayText explicitText) {
		this.noticeRef = noticeRef;
		this.explicitText = explicitText;
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		if (noticeRef != null) v.add(noticeRef);
		if (explicitText != null) v.add(explicitText);
		return new DERSequence(v);
	}
}
