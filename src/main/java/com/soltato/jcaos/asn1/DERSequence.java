/*
 * SEQUENCE built from no element, one element or a vector of elements, kept in the given order.
 */
package com.soltato.jcaos.asn1;

public class DERSequence extends ASN1Sequence {

	public DERSequence() {
	}

	public DERSequence(DEREncodable obj) {
		seq.add(obj);
	}

	public DERSequence(ASN1EncodableVector v) {
		for (int i = 0; i < v.size(); i++) seq.add(v.get(i));
	}
}
