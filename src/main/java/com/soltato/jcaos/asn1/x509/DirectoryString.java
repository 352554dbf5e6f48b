/*
 * Wraps one directory string value as a DER string object, made as a UTF8String from Java text or
 * taken from a parsed object. It encodes as that string object itself.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Choice;
import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERBMPString;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERPrintableString;
import com.soltato.jcaos.asn1.DERT61String;
import com.soltato.jcaos.asn1.DERUTF8String;
import com.soltato.jcaos.resources.Resource;

/**
 * DirectoryString ::= CHOICE { teletexString, printableString, universalString, utf8String, bmpString };
 * a string given as text is written as UTF8String.
 */
public class DirectoryString extends ASN1Encodable implements ASN1Choice {
	DERObject string;

	public DirectoryString(String string) {
		this.string = new DERUTF8String(string);
	}

	DirectoryString(DERObject string) {
		this.string = string;
	}

	public static DirectoryString getInstance(Object obj) {
		if (obj instanceof DirectoryString) return (DirectoryString) obj;
		// A non-empty SEQUENCE is unwrapped to its first element, which must then be one of the
		// string types. An empty SEQUENCE falls through and throws.
		if (obj instanceof ASN1Sequence && ((ASN1Sequence) obj).size() > 0) obj = ((ASN1Sequence) obj).getObjectAt(0);
		// Only UTF8, Printable, T61 and BMP strings are accepted; any other object throws
		// IllegalArgumentException.
		if (obj instanceof DERUTF8String || obj instanceof DERPrintableString || obj instanceof DERT61String
				|| obj instanceof DERBMPString)
			return new DirectoryString((DERObject) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public String getString() {
		// The text comes from the wrapped string object's toString.
		return string.toString();
	}

	public DERObject toASN1Object() {
		return string;
	}
}
