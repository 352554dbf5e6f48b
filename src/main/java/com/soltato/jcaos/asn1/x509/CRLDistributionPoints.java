/*
 * Holds the points of a CRL distribution points list as raw elements copied from a parsed
 * SEQUENCE. Each element becomes a DistributionPoint only when get is called. An empty SEQUENCE is
 * accepted and gives size 0, and encoding rebuilds a SEQUENCE from the copied elements.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.*;
import com.soltato.jcaos.resources.Resource;

/**
 * CRLDistributionPoints ::= SEQUENCE SIZE (1..MAX) OF DistributionPoint
 */
public class CRLDistributionPoints extends ASN1Encodable {
	ASN1EncodableVector items = new ASN1EncodableVector();

	public CRLDistributionPoints(ASN1Sequence seq) {
		for (int i = 0; i < seq.size(); i++) items.add(seq.getObjectAt(i));
	}

	public static CRLDistributionPoints getInstance(ASN1TaggedObject obj, boolean explicit) {
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}

	public static CRLDistributionPoints getInstance(Object obj) {
		if (obj instanceof CRLDistributionPoints) return (CRLDistributionPoints) obj;
		if (obj instanceof ASN1Sequence) return new CRLDistributionPoints((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public DistributionPoint get(int index) {
		// A stored SEQUENCE is parsed into a new DistributionPoint on each call.
		return DistributionPoint.getInstance(items.get(index));
	}

	public int size() {
		return items.size();
	}

	public DERObject toASN1Object() {
		return new DERSequence(items);
	}
}
