/*
 * Represents one GeneralName CHOICE as a tag number plus the value under it, read from and written
 * as a context-tagged object. getInstance picks how to read the value from the tag, and
 * toASN1Object writes it back under the same tag.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.*;
import com.soltato.jcaos.resources.Resource;

/**
 * GeneralName ::= CHOICE { otherName [0] AnotherName, rfc822Name [1] IA5String, dNSName [2] IA5String,
 * x400Address [3], directoryName [4] Name, ediPartyName [5], uniformResourceIdentifier [6] IA5String,
 * iPAddress [7] OCTET STRING, registeredID [8] OBJECT IDENTIFIER }
 */
public class GeneralName extends ASN1Encodable implements ASN1Choice {
	int tag;
	DEREncodable name;

	public GeneralName(int tag, DEREncodable name) {
		this.tag = tag;
		this.name = name;
	}

	/** a directoryName */
	public GeneralName(Name name) {
		this(4, name);
	}

	public GeneralName(int tag, String name) {
		// Tag 8 turns the string into an OBJECT IDENTIFIER; every other tag stores it as an
		// IA5String.
		this(tag, tag == 8 ? (DEREncodable) new DERObjectIdentifier(name) : new DERIA5String(name));
	}

	public static GeneralName getInstance(Object obj) {
		if (obj instanceof GeneralName) return (GeneralName) obj;
		if (!(obj instanceof ASN1TaggedObject))
			throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
		ASN1TaggedObject t = (ASN1TaggedObject) obj;
		// Only directoryName (4) is read with explicit tagging, since Name is itself a CHOICE; the
		// other listed alternatives are read implicitly, and tags 3, 5 or any other number keep
		// the raw inner object.
		switch (t.getTagNo()) {
		case 0: return new GeneralName(0, AnotherName.getInstance(ASN1Sequence.getInstance(t, false)));
		case 1: case 2: case 6: return new GeneralName(t.getTagNo(), DERIA5String.getInstance(t, false));
		case 4: return new GeneralName(4, Name.getInstance(t, true));
		case 7: return new GeneralName(7, ASN1OctetString.getInstance(t, false));
		case 8: return new GeneralName(8, DERObjectIdentifier.getInstance(t, false));
		default: return new GeneralName(t.getTagNo(), t.getObject());
		}
	}

	public int getTag() {
		return tag;
	}

	public DEREncodable getName() {
		return name;
	}

	public DERObject toASN1Object() {
		// Explicit only for tag 4, matching getInstance, so a parsed name re-encodes with the same
		// tagging.
		return new DERTaggedObject(tag == 4, tag, name);
	}
}
