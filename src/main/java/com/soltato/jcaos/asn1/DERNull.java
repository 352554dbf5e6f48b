/*
 * NULL, universal tag 5, always encoded with empty contents as 05 00.
 */
package com.soltato.jcaos.asn1;

public class DERNull extends DERObject {
	public static final DERNull INSTANCE = new DERNull();

	public DERNull() {
	}

	int tagNo() {
		return 5;
	}

	byte[] contents() {
		return new byte[0];
	}
}
