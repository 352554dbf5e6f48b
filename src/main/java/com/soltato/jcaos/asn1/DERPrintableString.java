/*
 * PrintableString, universal tag 19: text goes to and from US-ASCII octets through the charset()
 * override, and getInstance accepts only null or an object already of this type.
 */
package com.soltato.jcaos.asn1;

public class DERPrintableString extends ASN1String {

	public DERPrintableString(String string) {
		super(string);
	}

	DERPrintableString(byte[] octets) {
		super(octets);
	}

	public static DERPrintableString getInstance(Object obj) {
		if (obj == null || obj instanceof DERPrintableString) return (DERPrintableString) obj;
		throw unknown();
	}

	public static DERPrintableString getInstance(ASN1TaggedObject obj, boolean explicit) {
		return getInstance(implicit(obj, explicit, 19));
	}

	java.nio.charset.Charset charset() {
		return java.nio.charset.StandardCharsets.US_ASCII;
	}
	int tagNo() {
		return 19;
	}
}
