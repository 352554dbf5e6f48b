package com.soltato.jcaos.asn1;

import java.util.Vector;

/**
 * An ordered list of ASN.1 elements, the contents of a SEQUENCE or SET.
 */
public class ASN1EncodableVector {
	Vector v = new Vector();

	public void add(DEREncodable obj) {
		v.addElement(obj);
	}

	public DEREncodable get(int i) {
		return (DEREncodable) v.elementAt(i);
	}

	public int size() {
		return v.size();
	}
}
