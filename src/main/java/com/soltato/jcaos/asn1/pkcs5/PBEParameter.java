/*
 * Models PKCS #5 password-based encryption parameters: a salt and an iteration count. Both fields
 * are required. The value constructor wraps raw inputs into DER types, and the sequence
 * constructor and encoder use the same order, salt first.
 */
package com.soltato.jcaos.asn1.pkcs5;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;

/**
 * PBEParameter ::= SEQUENCE { salt OCTET STRING, iterationCount INTEGER }
 */
public class PBEParameter extends ASN1Encodable {
	ASN1OctetString salt = null;
	DERInteger iterationCount = null;

	/**
	 * The salt bytes are stored as an OCTET STRING and the count as an INTEGER. Neither value is
	 * range-checked, so zero or a negative count is accepted.
	 */
	public PBEParameter(byte[] salt, int iterationCount) {
		this.salt = new DEROctetString(salt);
		this.iterationCount = new DERInteger(iterationCount);
	}

	public PBEParameter(ASN1Sequence seq) {
		// Both fields are mandatory, so any count other than two is rejected before reading.
		if (seq.size() != 2)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("PBEParameter"));
		salt = ASN1OctetString.getInstance(seq.getObjectAt(0));
		iterationCount = DERInteger.getInstance(seq.getObjectAt(1));
	}

	public static PBEParameter getInstance(Object obj) {
		if (obj instanceof PBEParameter)
			return (PBEParameter) obj;
		if (obj instanceof ASN1Sequence)
			return new PBEParameter((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public ASN1OctetString getSalt() {
		return salt;
	}

	public DERInteger getIterationCount() {
		return iterationCount;
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		// The salt must come first, since the sequence constructor reads index 0 as the salt and
		// index 1 as the count.
		v.add(salt);
		v.add(iterationCount);
		return new DERSequence(v);
	}
}
