/*
 * UTF8String, universal tag 12: text goes to and from UTF-8 octets through the charset() override,
 * so "é" becomes the two octets C3 A9.
 */
package com.soltato.jcaos.asn1;

public class DERUTF8String extends ASN1String {

	public DERUTF8String(String string) {
		super(string);
	}

	DERUTF8String(byte[] octets) {
		super(octets);
	}

	public static DERUTF8String getInstance(Object obj) {
		if (obj == null || obj instanceof DERUTF8String) return (DERUTF8String) obj;
		throw unknown();
	}

	public static DERUTF8String getInstance(ASN1TaggedObject obj, boolean explicit) {
		return getInstance(implicit(obj, explicit, 12));
	}

	java.nio.charset.Charset charset() {
		return java.nio.charset.StandardCharsets.UTF_8;
	}
	int tagNo() {
		return 12;
	}
}
