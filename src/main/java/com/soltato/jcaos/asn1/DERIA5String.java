/*
 * IA5String, universal tag 22: text goes to and from US-ASCII octets through the charset()
 * override, so characters outside ASCII become the charset's replacement byte when encoding.
 */
package com.soltato.jcaos.asn1;

public class DERIA5String extends ASN1String {

	public DERIA5String(String string) {
		super(string);
	}

	DERIA5String(byte[] octets) {
		super(octets);
	}

	public static DERIA5String getInstance(Object obj) {
		if (obj == null || obj instanceof DERIA5String) return (DERIA5String) obj;
		throw unknown();
	}

	public static DERIA5String getInstance(ASN1TaggedObject obj, boolean explicit) {
		return getInstance(implicit(obj, explicit, 22));
	}

	java.nio.charset.Charset charset() {
		return java.nio.charset.StandardCharsets.US_ASCII;
	}
	int tagNo() {
		return 22;
	}
}
