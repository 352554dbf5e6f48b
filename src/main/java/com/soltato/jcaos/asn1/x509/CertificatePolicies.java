/*
 * Holds the policies of a certificate policies list as raw elements copied from a parsed SEQUENCE.
 * Each element becomes a PolicyInformation only when get is called. An empty SEQUENCE is accepted
 * and gives size 0, and encoding rebuilds a SEQUENCE from the copied elements.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.*;
import com.soltato.jcaos.resources.Resource;

/**
 * CertificatePolicies ::= SEQUENCE SIZE (1..MAX) OF PolicyInformation
 */
public class CertificatePolicies extends ASN1Encodable {
	ASN1EncodableVector items = new ASN1EncodableVector();

	public CertificatePolicies(ASN1Sequence seq) {
		for (int i = 0; i < seq.size(); i++) items.add(seq.getObjectAt(i));
	}

	public static CertificatePolicies getInstance(ASN1TaggedObject obj, boolean explicit) {
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}

	public static CertificatePolicies getInstance(Object obj) {
		if (obj instanceof CertificatePolicies) return (CertificatePolicies) obj;
		if (obj instanceof ASN1Sequence) return new CertificatePolicies((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public PolicyInformation get(int index) {
		// The stored element is converted through PolicyInformation.getInstance on each call.
		return PolicyInformation.getInstance(items.get(index));
	}

	public int size() {
		return items.size();
	}

	public DERObject toASN1Object() {
		return new DERSequence(items);
	}
}
