/*
 * Holds the entries of an authority information access list as untyped elements copied from a
 * parsed SEQUENCE. Each entry is converted to an ASN1Sequence only when get is called. The element
 * count is not checked, so an empty SEQUENCE gives size 0, and encoding rebuilds a SEQUENCE from
 * the copied elements.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.*;
import com.soltato.jcaos.resources.Resource;

/**
 * AuthorityInfoAccessSyntax ::= SEQUENCE SIZE (1..MAX) OF AccessDescription (each a SEQUENCE { accessMethod, accessLocation GeneralName })
 */
public class AuthorityInfoAccessSyntax extends ASN1Encodable {
	ASN1EncodableVector items = new ASN1EncodableVector();

	public AuthorityInfoAccessSyntax(ASN1Sequence seq) {
		for (int i = 0; i < seq.size(); i++) items.add(seq.getObjectAt(i));
	}

	public static AuthorityInfoAccessSyntax getInstance(ASN1TaggedObject obj, boolean explicit) {
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}

	public static AuthorityInfoAccessSyntax getInstance(Object obj) {
		if (obj instanceof AuthorityInfoAccessSyntax) return (AuthorityInfoAccessSyntax) obj;
		if (obj instanceof ASN1Sequence) return new AuthorityInfoAccessSyntax((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public ASN1Sequence get(int index) {
		// Each call converts the stored element anew. Valid indexes run from 0 to size() - 1.
		return ASN1Sequence.getInstance(items.get(index));
	}

	public int size() {
		return items.size();
	}

	public DERObject toASN1Object() {
		return new DERSequence(items);
	}
}
