package com.soltato.jcaos.asn1;

public class DEROctetString extends ASN1OctetString {

	public DEROctetString(byte[] string) {
		super(string);
	}

	/** the DER encoding of obj as the octets */
	public DEROctetString(DEREncodable obj) {
		super(obj);
	}
}
