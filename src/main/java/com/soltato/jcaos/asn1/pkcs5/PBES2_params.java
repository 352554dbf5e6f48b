/*
 * Holds the two algorithm identifiers of PBES2 parameters: the key derivation function and the
 * encryption scheme. An instance comes from the two-argument constructor or from a parsed SEQUENCE
 * through getInstance. toASN1Object writes the same two fields back in their fixed order.
 */
package com.soltato.jcaos.asn1.pkcs5;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.resources.Resource;

/**
 * PBES2-params ::= SEQUENCE { keyDerivationFunc AlgorithmIdentifier, encryptionScheme AlgorithmIdentifier }
 */
public class PBES2_params extends ASN1Encodable {
	AlgorithmIdentifier keyDerivationFunc = null;
	AlgorithmIdentifier encryptionScheme = null;

	public PBES2_params(AlgorithmIdentifier keyDerivationFunc, AlgorithmIdentifier encryptionScheme) {
		this.keyDerivationFunc = keyDerivationFunc;
		this.encryptionScheme = encryptionScheme;
	}

	/**
	 * The element count must be exactly two. Each element is then converted by
	 * AlgorithmIdentifier.getInstance, which accepts an existing AlgorithmIdentifier, a SEQUENCE,
	 * an OID object or an algorithm name.
	 */
	public PBES2_params(ASN1Sequence seq) {
		if (seq.size() != 2)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("PBES2_params"));
		keyDerivationFunc = AlgorithmIdentifier.getInstance(seq.getObjectAt(0));
		encryptionScheme = AlgorithmIdentifier.getInstance(seq.getObjectAt(1));
	}

	public static PBES2_params getInstance(Object obj) {
		if (obj instanceof PBES2_params)
			return (PBES2_params) obj;
		if (obj instanceof ASN1Sequence)
			return new PBES2_params((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public AlgorithmIdentifier getKeyDerivationFunc() {
		return keyDerivationFunc;
	}

	public AlgorithmIdentifier getEncryptionScheme() {
		return encryptionScheme;
	}

	public DERObject toASN1Object() {
		// The key derivation function goes first, then the encryption scheme, matching the
		// positions the sequence constructor reads.
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(keyDerivationFunc);
		v.add(encryptionScheme);
		return new DERSequence(v);
	}
}
