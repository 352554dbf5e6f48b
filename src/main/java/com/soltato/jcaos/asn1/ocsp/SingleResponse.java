package com.soltato.jcaos.asn1.ocsp;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.resources.Resource;

/**
 * <pre>
 * SingleResponse ::= SEQUENCE {
 *     certID                       CertID,
 *     certStatus                   CertStatus,
 *     thisUpdate                   GeneralizedTime,
 *     nextUpdate         [0]       EXPLICIT GeneralizedTime OPTIONAL,
 *     singleExtensions   [1]       EXPLICIT Extensions OPTIONAL }
 * </pre>
 * Carried whole from a response into a generator; nothing reads its fields.
 */
public class SingleResponse extends ASN1Encodable {
	ASN1Sequence seq = null;

	public SingleResponse(ASN1Sequence seq) {
		if (seq.size() < 3 || seq.size() > 5)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("SingleResponse"));
		this.seq = seq;
	}

	public static SingleResponse getInstance(Object obj) {
		if (obj instanceof SingleResponse)
			return (SingleResponse) obj;
		if (obj instanceof ASN1Sequence)
			return new SingleResponse((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public DERObject toASN1Object() {
		return seq;
	}
}
