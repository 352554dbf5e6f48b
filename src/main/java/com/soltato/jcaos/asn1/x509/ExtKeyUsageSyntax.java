/*
 * Holds the key purpose OIDs of an extended key usage list as raw elements copied from a parsed
 * SEQUENCE. Each element becomes an OID object only when get is called. An empty SEQUENCE is
 * accepted and gives size 0, and encoding rebuilds a SEQUENCE from the copied elements.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.*;
import com.soltato.jcaos.resources.Resource;

/**
 * ExtKeyUsageSyntax ::= SEQUENCE SIZE (1..MAX) OF KeyPurposeId
 */
public class ExtKeyUsageSyntax extends ASN1Encodable {
	ASN1EncodableVector items = new ASN1EncodableVector();

	public ExtKeyUsageSyntax(ASN1Sequence seq) {
		for (int i = 0; i < seq.size(); i++) items.add(seq.getObjectAt(i));
	}

	public static ExtKeyUsageSyntax getInstance(ASN1TaggedObject obj, boolean explicit) {
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}

	public static ExtKeyUsageSyntax getInstance(Object obj) {
		if (obj instanceof ExtKeyUsageSyntax) return (ExtKeyUsageSyntax) obj;
		if (obj instanceof ASN1Sequence) return new ExtKeyUsageSyntax((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public DERObjectIdentifier get(int index) {
		// Each call converts the stored element through DERObjectIdentifier.getInstance.
		return DERObjectIdentifier.getInstance(items.get(index));
	}

	public int size() {
		return items.size();
	}

	public DERObject toASN1Object() {
		return new DERSequence(items);
	}
}
