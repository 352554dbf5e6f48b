/*
 * Keeps the elements of a GeneralNames SEQUENCE in their raw parsed form and turns one into a
 * GeneralName only when get asks for it.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.*;
import com.soltato.jcaos.resources.Resource;

/**
 * GeneralNames ::= SEQUENCE SIZE (1..MAX) OF GeneralName
 */
public class GeneralNames extends ASN1Encodable {
	ASN1EncodableVector items = new ASN1EncodableVector();

	public GeneralNames(ASN1Sequence seq) {
		for (int i = 0; i < seq.size(); i++) items.add(seq.getObjectAt(i));
	}

	public static GeneralNames getInstance(ASN1TaggedObject obj, boolean explicit) {
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}

	public static GeneralNames getInstance(Object obj) {
		if (obj instanceof GeneralNames) return (GeneralNames) obj;
		if (obj instanceof ASN1Sequence) return new GeneralNames((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public GeneralName get(int index) {
		// Conversion runs on each call; an element that is neither a GeneralName nor a tagged
		// object raises IllegalArgumentException here rather than in the constructor.
		return GeneralName.getInstance(items.get(index));
	}

	public int size() {
		return items.size();
	}

	public DERObject toASN1Object() {
		return new DERSequence(items);
	}
}
