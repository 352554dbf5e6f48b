/*
 * Pairs a public key's algorithm identifier with the key as a BIT STRING, built either from a key
 * object or by parsing a two-element SEQUENCE, and re-encodes the pair in that same order.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERBitString;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;

/**
 * SubjectPublicKeyInfo ::= SEQUENCE { algorithm AlgorithmIdentifier, subjectPublicKey BIT STRING }
 */
public class SubjectPublicKeyInfo extends ASN1Encodable {
	AlgorithmIdentifier algorithm;
	DERBitString subjectPublicKey;

	public SubjectPublicKeyInfo(AlgorithmIdentifier algorithm, DEREncodable publicKey) {
		this.algorithm = algorithm;
		// The key goes to the DERBitString constructor that takes a DEREncodable, so callers pass
		// an encodable key structure rather than raw bytes.
		this.subjectPublicKey = new DERBitString(publicKey);
	}

	public SubjectPublicKeyInfo(ASN1Sequence seq) {
		// Exactly two elements are required; position 0 is read as the algorithm and position 1 as
		// the key, and any other count raises IllegalArgumentException.
		if (seq.size() != 2)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("SubjectPublicKeyInfo"));
		algorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(0));
		subjectPublicKey = DERBitString.getInstance(seq.getObjectAt(1));
	}

	public static SubjectPublicKeyInfo getInstance(Object obj) {
		if (obj instanceof SubjectPublicKeyInfo) return (SubjectPublicKeyInfo) obj;
		if (obj instanceof ASN1Sequence) return new SubjectPublicKeyInfo((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public AlgorithmIdentifier getAlgorithm() {
		return algorithm;
	}

	public DERBitString getSubjectPublicKey() {
		return subjectPublicKey;
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(algorithm);
		v.add(subjectPublicKey);
		return new DERSequence(v);
	}
}
