/*
 * Parses one CRL distribution point from a SEQUENCE of context-tagged optional fields: the point
 * name, the revocation reasons and the CRL issuer. The nested DistributionPointName resolves the
 * name's own CHOICE by tag number. Both classes keep what they parsed and return it when encoded,
 * and absent fields stay null.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.*;
import com.soltato.jcaos.resources.Resource;

/**
 * DistributionPoint ::= SEQUENCE { distributionPoint [0] DistributionPointName OPTIONAL,
 * reasons [1] ReasonFlags OPTIONAL, cRLIssuer [2] GeneralNames OPTIONAL }
 */
public class DistributionPoint extends ASN1Encodable {
	ASN1Sequence seq;
	DistributionPointName distributionPoint;
	ReasonFlags reasons;
	GeneralNames cRLIssuer;

	public DistributionPoint(ASN1Sequence seq) {
		this.seq = seq;
		for (int i = 0; i < seq.size(); i++) {
			// Every element must be tagged. Tag 0 holds another tagged object whose tag picks the
			// name form, and tags 1 and 2 are read as implicit. Other tag numbers are ignored
			// without error, and a repeated tag overwrites the earlier value.
			ASN1TaggedObject t = ASN1TaggedObject.getInstance(seq.getObjectAt(i));
			switch (t.getTagNo()) {
			case 0: distributionPoint = new DistributionPointName(ASN1TaggedObject.getInstance(t.getObject())); break;
			case 1: reasons = new ReasonFlags(DERBitString.getInstance(t, false)); break;
			case 2: cRLIssuer = GeneralNames.getInstance(t, false); break;
			}
		}
	}

	public static DistributionPoint getInstance(Object obj) {
		if (obj instanceof DistributionPoint) return (DistributionPoint) obj;
		if (obj instanceof ASN1Sequence) return new DistributionPoint((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public DistributionPointName getDistributionPoint() { return distributionPoint; }
	public ReasonFlags getReasons() { return reasons; }
	public GeneralNames getCRLIssuer() { return cRLIssuer; }

	public DERObject toASN1Object() {
		return seq;
	}

	/**
	 * DistributionPointName ::= CHOICE { fullName [0] GeneralNames, nameRelativeToCRLIssuer [1] RDN }
	 */
	public static class DistributionPointName extends ASN1Encodable implements ASN1Choice {
		ASN1TaggedObject tagged;
		DEREncodable name;

		public DistributionPointName(ASN1TaggedObject t) {
			tagged = t;
			// Tag 0 gives GeneralNames. Any other tag number is read as an implicit SET holding a
			// RelativeDistinguishedName.
			name = t.getTagNo() == 0 ? (DEREncodable) GeneralNames.getInstance(t, false)
					: new RelativeDistinguishedName(ASN1Set.getInstance(t, false));
		}

		/** GeneralNames (fullName) or RelativeDistinguishedName */
		public DEREncodable getDistributionPointName() { return name; }

		public DERObject toASN1Object() {
			return tagged;
		}
	}
}
