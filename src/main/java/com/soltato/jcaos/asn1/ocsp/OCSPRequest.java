/*
 * Wraps a to-be-signed OCSP request with an optional signature. Decoding takes the TBSRequest at
 * index 0 and, if a second element exists, unwraps it from its explicit [0] tag into a Signature.
 * Encoding reverses this and tags the signature only when one is set.
 */
package com.soltato.jcaos.asn1.ocsp;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.resources.Resource;

/**
 * <pre>
 * OCSPRequest ::= SEQUENCE {
 *     tbsRequest                  TBSRequest,
 *     optionalSignature   [0]     EXPLICIT Signature OPTIONAL }
 * </pre>
 */
public class OCSPRequest extends ASN1Encodable {
	TBSRequest tbsRequest = null;
	Signature optionalSignature = null;

	public OCSPRequest(TBSRequest tbsRequest) {
		// A null signature marks the request as unsigned, and it encodes as a one-element
		// sequence.
		this(tbsRequest, null);
	}

	public OCSPRequest(TBSRequest tbsRequest, Signature optionalSignature) {
		this.tbsRequest = tbsRequest;
		this.optionalSignature = optionalSignature;
	}

	public OCSPRequest(ASN1Sequence seq) {
		// One element is an unsigned request and two a signed one; zero or more than two elements
		// are rejected.
		if (seq.size() < 1 || seq.size() > 2)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("OCSPRequest"));
		tbsRequest = TBSRequest.getInstance(seq.getObjectAt(0));
		if (seq.size() == 2)
			optionalSignature = Signature.getInstance(ASN1Sequence.getInstance((ASN1TaggedObject) seq.getObjectAt(1), true));
	}

	public static OCSPRequest getInstance(Object obj) {
		if (obj instanceof OCSPRequest)
			return (OCSPRequest) obj;
		if (obj instanceof ASN1Sequence)
			return new OCSPRequest((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public TBSRequest getTbsRequest() {
		return tbsRequest;
	}

	public Signature getOptionalSignature() {
		return optionalSignature;
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(tbsRequest);
		if (optionalSignature != null)
			v.add(new DERTaggedObject(0, optionalSignature));
		return new DERSequence(v);
	}
}
