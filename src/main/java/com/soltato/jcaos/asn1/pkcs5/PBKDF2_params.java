/*
 * Holds PBKDF2 parameters: the salt octets, the iteration count, and an optional key length and
 * pseudo-random function. A parsed sequence of two to four elements is read by position for the
 * first two and by type for the rest. getPrf supplies the HmacSHA1 identifier when no function was
 * encoded, and toASN1Object writes back only the fields that are set.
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
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.resources.Resource;

/**
 * <pre>
 * PBKDF2-params ::= SEQUENCE {
 *   salt CHOICE { specified OCTET STRING, otherSource AlgorithmIdentifier },
 *   iterationCount INTEGER,
 *   keyLength INTEGER OPTIONAL,
 *   prf AlgorithmIdentifier DEFAULT hmacWithSHA1 }
 * </pre>
 * Only the specified salt is taken.
 */
public class PBKDF2_params extends ASN1Encodable {
	ASN1OctetString salt = null;
	DERInteger iterationCount = null;
	DERInteger keyLength = null;
	AlgorithmIdentifier prf = null;

	public PBKDF2_params(byte[] salt, int iterationCount) {
		// Key length and prf stay null, so encoding gives a two-element SEQUENCE and getPrf falls
		// back to HmacSHA1.
		this.salt = new DEROctetString(salt);
		this.iterationCount = new DERInteger(iterationCount);
	}

	public PBKDF2_params(ASN1Sequence seq) {
		if (seq.size() < 2 || seq.size() > 4)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("PBKDF2_params"));
		salt = ASN1OctetString.getInstance(seq.getObjectAt(0));
		iterationCount = DERInteger.getInstance(seq.getObjectAt(1));
		// Trailing elements are told apart by type: an INTEGER becomes keyLength, and anything
		// else goes through AlgorithmIdentifier.getInstance. For example, {salt, 2048, 16} sets
		// keyLength to 16 and leaves prf null, while {salt, 2048, 16, algId} sets both. A later
		// element of the same kind overwrites an earlier one.
		for (int i = 2; i < seq.size(); i++) {
			if (seq.getObjectAt(i) instanceof DERInteger)
				keyLength = (DERInteger) seq.getObjectAt(i);
			else
				prf = AlgorithmIdentifier.getInstance(seq.getObjectAt(i));
		}
	}

	public static PBKDF2_params getInstance(Object obj) {
		if (obj instanceof PBKDF2_params)
			return (PBKDF2_params) obj;
		if (obj instanceof ASN1Sequence)
			return new PBKDF2_params((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public ASN1OctetString getSalt_specified() {
		return salt;
	}

	public DERInteger getIterationCount() {
		return iterationCount;
	}

	/** the pseudo-random function, hmacWithSHA1 when absent */
	public AlgorithmIdentifier getPrf() {
		// The default is built anew on each call from the name HmacSHA1. That name maps to OID
		// 1.2.840.113549.2.7, which lacks the 1.2.840.113549.1.1 prefix, so it gets no NULL
		// parameters.
		return prf != null ? prf : AlgorithmIdentifier.getInstance("HmacSHA1");
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(salt);
		v.add(iterationCount);
		// Optional fields go out only when present, keyLength before prf, so a defaulted prf is
		// never written.
		if (keyLength != null) v.add(keyLength);
		if (prf != null) v.add(prf);
		return new DERSequence(v);
	}
}
