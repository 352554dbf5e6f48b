/*
 * Keeps the OCSP response-type identifiers a client will accept. Entries come from a decoded
 * sequence or from dotted OID strings passed to add. toASN1Object wraps the same vector in a DER
 * sequence, so every add shows up in the next encoding.
 */
package com.soltato.jcaos.asn1.ocsp;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;

/**
 * AcceptableResponses ::= SEQUENCE OF OBJECT IDENTIFIER
 */
public class AcceptableResponses extends ASN1Encodable {
	/**
	 * Shared by add, get, size and encoding; it starts empty, so a fresh object encodes as an
	 * empty SEQUENCE.
	 */
	ASN1EncodableVector responseTypes = new ASN1EncodableVector();

	public AcceptableResponses() {
	}

	public AcceptableResponses(ASN1Sequence seq) {
		// Each decoded element passes through DERObjectIdentifier.getInstance, so the cast in get
		// also holds for decoded entries and not only for added ones.
		for (int i = 0; i < seq.size(); i++)
			responseTypes.add(DERObjectIdentifier.getInstance(seq.getObjectAt(i)));
	}

	public static AcceptableResponses getInstance(Object obj) {
		if (obj instanceof AcceptableResponses)
			return (AcceptableResponses) obj;
		if (obj instanceof ASN1Sequence)
			return new AcceptableResponses((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public void add(String oid) {
		responseTypes.add(new DERObjectIdentifier(oid));
	}

	public DERObjectIdentifier get(int index) {
		return (DERObjectIdentifier) responseTypes.get(index);
	}

	public int size() {
		return responseTypes.size();
	}

	public DERObject toASN1Object() {
		return new DERSequence(responseTypes);
	}
}
