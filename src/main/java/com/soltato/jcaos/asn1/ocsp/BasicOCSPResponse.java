/*
 * Models the signed body of a basic OCSP response: response data, signature algorithm, signature
 * bits and an optional certificate list. Decoding takes the fields by position from a sequence of
 * three or four elements. Encoding writes them back in that order and adds the [0] tagged
 * certificate sequence only when certs is non-null. readCerts is static and package-level because
 * Signature uses it to unwrap the same tagged certificate list.
 */
package com.soltato.jcaos.asn1.ocsp;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERBitString;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.resources.Resource;

/**
 * <pre>
 * BasicOCSPResponse ::= SEQUENCE {
 *     tbsResponseData      ResponseData,
 *     signatureAlgorithm   AlgorithmIdentifier,
 *     signature            BIT STRING,
 *     certs                [0] EXPLICIT SEQUENCE OF Certificate OPTIONAL }
 * </pre>
 * getCerts is null when no certificates are carried.
 */
public class BasicOCSPResponse extends ASN1Encodable {
	ResponseData tbsResponseData = null;
	AlgorithmIdentifier signatureAlgorithm = null;
	DERBitString signature = null;
	ASN1EncodableVector certs = null;

	/**
	 * The signature bytes are wrapped into a BIT STRING here. The certs vector is stored by
	 * reference, so later changes to it by the caller appear in the encoding. Passing null means
	 * no [0] element is written.
	 */
	public BasicOCSPResponse(ResponseData tbsResponseData, AlgorithmIdentifier signatureAlgorithm,
			byte[] signature, ASN1EncodableVector certs) {
		this.tbsResponseData = tbsResponseData;
		this.signatureAlgorithm = signatureAlgorithm;
		this.signature = new DERBitString(signature);
		this.certs = certs;
	}

	public BasicOCSPResponse(ASN1Sequence seq) {
		// Three elements means no certificates; four means the last one is the tagged certificate
		// list. Any other count is rejected before any field is read.
		if (seq.size() < 3 || seq.size() > 4)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("BasicOCSPResponse"));
		tbsResponseData = ResponseData.getInstance(seq.getObjectAt(0));
		signatureAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(1));
		signature = DERBitString.getInstance(seq.getObjectAt(2));
		// The fourth element must be a tagged object, or the cast throws ClassCastException. Its
		// tag number is not examined.
		if (seq.size() == 4)
			certs = readCerts((ASN1TaggedObject) seq.getObjectAt(3));
	}

	/** the certificates of an [0] EXPLICIT SEQUENCE OF Certificate */
	static ASN1EncodableVector readCerts(ASN1TaggedObject obj) {
		// The true flag reads the sequence as the explicit content inside the tag. The elements
		// are then copied one by one into a fresh vector, so an empty inner sequence gives an
		// empty vector, not null.
		ASN1Sequence s = ASN1Sequence.getInstance(obj, true);
		ASN1EncodableVector v = new ASN1EncodableVector();
		for (int i = 0; i < s.size(); i++)
			v.add(s.getObjectAt(i));
		return v;
	}

	public static BasicOCSPResponse getInstance(Object obj) {
		if (obj instanceof BasicOCSPResponse)
			return (BasicOCSPResponse) obj;
		if (obj instanceof ASN1Sequence)
			return new BasicOCSPResponse((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public ResponseData getTbsResponseData() {
		return tbsResponseData;
	}

	public AlgorithmIdentifier getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	public DERBitString getSignature() {
		return signature;
	}

	public ASN1EncodableVector getCerts() {
		return certs;
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(tbsResponseData);
		v.add(signatureAlgorithm);
		v.add(signature);
		// An empty but non-null certs still writes an empty [0] sequence, so null and empty encode
		// differently.
		if (certs != null)
			v.add(new DERTaggedObject(0, new DERSequence(certs)));
		return new DERSequence(v);
	}
}
