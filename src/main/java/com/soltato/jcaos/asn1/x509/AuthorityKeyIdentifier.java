/*
 * Reads the optional key identifier, issuer names and serial number of an authority key identifier
 * from a parsed SEQUENCE, and keeps that SEQUENCE for encoding. A field that is not present stays
 * null.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.*;
import com.soltato.jcaos.resources.Resource;

/**
 * AuthorityKeyIdentifier ::= SEQUENCE { keyIdentifier [0] KeyIdentifier OPTIONAL,
 * authorityCertIssuer [1] GeneralNames OPTIONAL, authorityCertSerialNumber [2] INTEGER OPTIONAL }
 */
public class AuthorityKeyIdentifier extends ASN1Encodable {
	ASN1Sequence seq;
	ASN1OctetString keyIdentifier;
	GeneralNames authorityCertIssuer;
	DERInteger authorityCertSerialNumber;

	public AuthorityKeyIdentifier(ASN1Sequence seq) {
		this.seq = seq;
		// Every element must be a tagged object and is dispatched by tag number, with all three
		// fields read as implicitly tagged. A repeated tag overwrites the earlier value, and a tag
		// other than 0, 1 or 2 throws IllegalArgumentException.
		for (int i = 0; i < seq.size(); i++) {
			ASN1TaggedObject t = ASN1TaggedObject.getInstance(seq.getObjectAt(i));
			switch (t.getTagNo()) {
			case 0: keyIdentifier = ASN1OctetString.getInstance(t, false); break;
			case 1: authorityCertIssuer = GeneralNames.getInstance(t, false); break;
			case 2: authorityCertSerialNumber = DERInteger.getInstance(t, false); break;
			default: throw new IllegalArgumentException(Resource.getErrMsg_InvalidTagNo("AuthorityKeyIdentifier", t.getTagNo()));
			}
		}
	}

	public ASN1OctetString getKeyIdentifier() { return keyIdentifier; }
	public GeneralNames getAuthorityCertIssuer() { return authorityCertIssuer; }
	public DERInteger getAuthorityCertSerialNumber() { return authorityCertSerialNumber; }

	public DERObject toASN1Object() {
		// The parsed sequence is returned as is rather than rebuilt from the fields.
		return seq;
	}
}
