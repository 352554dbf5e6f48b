/*
 * BMPString, universal tag 30: text goes to and from UTF-16BE octets through the charset()
 * override that ASN1String uses, so "AB" is stored as 00 41 00 42.
 */
package com.soltato.jcaos.asn1;

public class DERBMPString extends ASN1String {

	public DERBMPString(String string) {
		super(string);
	}

	DERBMPString(byte[] octets) {
		super(octets);
	}

	public static DERBMPString getInstance(Object obj) {
		if (obj == null || obj instanceof DERBMPString) return (DERBMPString) obj;
		throw unknown();
	}

	public static DERBMPString getInstance(ASN1TaggedObject obj, boolean explicit) {
		return getInstance(implicit(obj, explicit, 30));
	}

	java.nio.charset.Charset charset() {
		return java.nio.charset.StandardCharsets.UTF_16BE;
	}
	int tagNo() {
		return 30;
	}
}
