/*
 * T61String, universal tag 20: it keeps the inherited ISO-8859-1 charset, so each character maps
 * to one octet and back.
 */
package com.soltato.jcaos.asn1;

public class DERT61String extends ASN1String {

	public DERT61String(String string) {
		super(string);
	}

	DERT61String(byte[] octets) {
		super(octets);
	}

	public static DERT61String getInstance(Object obj) {
		if (obj == null || obj instanceof DERT61String) return (DERT61String) obj;
		throw unknown();
	}

	public static DERT61String getInstance(ASN1TaggedObject obj, boolean explicit) {
		return getInstance(implicit(obj, explicit, 20));
	}

	int tagNo() {
		return 20;
	}
}
