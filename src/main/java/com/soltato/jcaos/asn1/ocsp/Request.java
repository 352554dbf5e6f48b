/*
 * One entry of an OCSP request list: the CertID of the certificate asked about, plus optional
 * per-request extensions under explicit tag [0]. Extensions only come from decoding, because the
 * CertID constructor leaves them null. Encoding omits the tag when they are null.
 */
package com.soltato.jcaos.asn1.ocsp;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.asn1.x509.Extensions;
import com.soltato.jcaos.resources.Resource;

/**
 * <pre>
 * Request ::= SEQUENCE {
 *     reqCert                     CertID,
 *     singleRequestExtensions     [0] EXPLICIT Extensions OPTIONAL }
 * </pre>
 */
public class Request extends ASN1Encodable {
	CertID reqCert = null;
	Extensions singleRequestExtensions = null;

	public Request(CertID reqCert) {
		this.reqCert = reqCert;
	}

	public Request(ASN1Sequence seq) {
		// One element means no extensions and two means extensions follow; any other count is
		// rejected.
		if (seq.size() < 1 || seq.size() > 2)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("Request"));
		reqCert = CertID.getInstance(seq.getObjectAt(0));
		if (seq.size() == 2)
			singleRequestExtensions = Extensions.getInstance((ASN1TaggedObject) seq.getObjectAt(1), true);
	}

	public static Request getInstance(Object obj) {
		if (obj instanceof Request)
			return (Request) obj;
		if (obj instanceof ASN1Sequence)
			return new Request((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public CertID getReqCert() {
		return reqCert;
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(reqCert);
		if (singleRequestExtensions != null)
			v.add(new DERTaggedObject(0, singleRequestExtensions));
		return new DERSequence(v);
	}
}
