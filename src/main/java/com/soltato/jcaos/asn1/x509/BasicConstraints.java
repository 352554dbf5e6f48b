/*
 * Reads the CA flag and the optional path length limit of a basic constraints value, and writes
 * them back in DER form, where a false flag is left out.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.*;
import com.soltato.jcaos.resources.Resource;

/**
 * BasicConstraints ::= SEQUENCE { cA BOOLEAN DEFAULT FALSE, pathLenConstraint INTEGER OPTIONAL }
 */
public class BasicConstraints extends ASN1Encodable {
	/**
	 * Starts as FALSE, so an empty SEQUENCE, or one holding only a path length, means not a CA.
	 */
	DERBoolean cA = DERBoolean.FALSE;
	DERInteger pathLenConstraint;

	public BasicConstraints(ASN1Sequence seq) {
		for (int i = 0; i < seq.size(); i++) {
			DEREncodable o = seq.getObjectAt(i);
			// Elements are told apart by type: a BOOLEAN sets cA, and anything else must convert
			// to INTEGER. For example, {TRUE, 0} gives cA TRUE and path length 0.
			if (o instanceof DERBoolean) cA = (DERBoolean) o;
			else pathLenConstraint = DERInteger.getInstance(o);
		}
	}

	public static BasicConstraints getInstance(Object obj) {
		if (obj instanceof BasicConstraints) return (BasicConstraints) obj;
		if (obj instanceof ASN1Sequence) return new BasicConstraints((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public DERBoolean getCA() {
		return cA;
	}

	public DERInteger getPathLenConstraint() {
		return pathLenConstraint;
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		// Because the default is FALSE, an explicit FALSE read from input is dropped when the
		// value is encoded again.
		if (cA.isTrue()) v.add(cA);
		if (pathLenConstraint != null) v.add(pathLenConstraint);
		return new DERSequence(v);
	}
}
