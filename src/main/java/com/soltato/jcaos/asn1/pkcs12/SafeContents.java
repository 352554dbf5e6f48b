/*
 * Holds the SafeBag items of a PKCS #12 safe contents in one vector. Decoded elements are stored
 * raw and turned into SafeBag only in get, while add stores SafeBag objects directly. Encoding
 * wraps the shared vector as it is.
 */
package com.soltato.jcaos.asn1.pkcs12;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;

/**
 * SafeContents ::= SEQUENCE OF SafeBag
 */
public class SafeContents extends ASN1Encodable {
	ASN1EncodableVector safeBags = new ASN1EncodableVector();

	public SafeContents() {
	}

	public SafeContents(ASN1Sequence seq) {
		for (int i = 0; i < seq.size(); i++)
			safeBags.add(seq.getObjectAt(i));
	}

	public static SafeContents getInstance(Object obj) {
		if (obj instanceof SafeContents)
			return (SafeContents) obj;
		if (obj instanceof ASN1Sequence)
			return new SafeContents((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public void add(SafeBag safeBag) {
		safeBags.add(safeBag);
	}

	public SafeBag get(int index) {
		// Each call converts again; the result is neither cached nor written back into the vector.
		return SafeBag.getInstance(safeBags.get(index));
	}

	public int size() {
		return safeBags.size();
	}

	public DERObject toASN1Object() {
		return new DERSequence(safeBags);
	}
}
