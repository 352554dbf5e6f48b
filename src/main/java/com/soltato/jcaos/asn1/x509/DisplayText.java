/*
 * Holds one display text as a DER string object, chosen by a type number or taken from a parsed
 * object, and gives it back as Java text.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.*;
import com.soltato.jcaos.resources.Resource;

/**
 * DisplayText ::= CHOICE { ia5String (0), visibleString (1), bmpString (2), utf8String (3) };
 * a visibleString is written as IA5String here.
 */
public class DisplayText extends ASN1Encodable implements ASN1Choice {
	DERObject text;

	public DisplayText(int type, String text) {
		// Type 2 gives BMPString and 3 gives UTF8String. Every other number, including 0 and 1,
		// gives IA5String.
		this.text = type == 2 ? new DERBMPString(text) : type == 3 ? (DERObject) new DERUTF8String(text) : new DERIA5String(text);
	}

	DisplayText(DERObject text) {
		this.text = text;
	}

	public static DisplayText getInstance(Object obj) {
		if (obj instanceof DisplayText) return (DisplayText) obj;
		// A DERUnknownTag is also taken here; getString reads it back from its raw bytes.
		if (obj instanceof DERIA5String || obj instanceof DERBMPString || obj instanceof DERUTF8String || obj instanceof DERUnknownTag)
			return new DisplayText((DERObject) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public String getString() {
		// The raw bytes of an unknown tag are decoded with the platform default charset by new
		// String(byte[]).
		return text instanceof DERUnknownTag ? new String(((DERUnknownTag) text).getData()) : text.toString();
	}

	public DERObject toASN1Object() {
		return text;
	}
}
