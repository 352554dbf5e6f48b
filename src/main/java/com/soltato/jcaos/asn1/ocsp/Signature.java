/*
 * Holds the optional signature on an OCSP request: the algorithm, the signature bits and an
 * optional certificate list. Certificates only arrive through decoding, which hands the [0]
 * unwrapping to BasicOCSPResponse.readCerts. A Signature built from values has null certs and
 * encodes as two elements.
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
 * Signature ::= SEQUENCE {
 *     signatureAlgorithm      AlgorithmIdentifier,
 *     signature               BIT STRING,
 *     certs               [0] EXPLICIT SEQUENCE OF Certificate OPTIONAL }
 * </pre>
 * getCerts is null when no certificates are carried.
 */
public class Signature extends ASN1Encodable {
	AlgorithmIdentifier signatureAlgorithm = null;
	DERBitString signature = null;
	ASN1EncodableVector certs = null;

	/**
	 * The signature bytes become a BIT STRING. This constructor sets no certificates.
	 */
	public Signature(AlgorithmIdentifier signatureAlgorithm, byte[] signature) {
		this.signatureAlgorithm = signatureAlgorithm;
		this.signature = new DERBitString(signature);
	}

	public Signature(ASN1Sequence seq) {
		// Two elements carry no certificates and three carry the [0] list at index 2; other counts
		// are rejected before reading.
		if (seq.size() < 2 || seq.size() > 3)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("Signature"));
		signatureAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(0));
		signature = DERBitString.getInstance(seq.getObjectAt(1));
		if (seq.size() == 3)
			certs = BasicOCSPResponse.readCerts((ASN1TaggedObject) seq.getObjectAt(2));
	}

	public static Signature getInstance(Object obj) {
		if (obj instanceof Signature)
			return (Signature) obj;
		if (obj instanceof ASN1Sequence)
			return new Signature((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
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
		v.add(signatureAlgorithm);
		v.add(signature);
		// An empty but non-null vector still writes an empty [0] sequence, which a later decode
		// turns into an empty list rather than null.
		if (certs != null)
			v.add(new DERTaggedObject(0, new DERSequence(certs)));
		return new DERSequence(v);
	}
}
