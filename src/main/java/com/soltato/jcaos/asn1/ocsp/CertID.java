/*
 * Identifies one certificate for OCSP by hash algorithm, issuer-name hash, issuer-key hash and
 * serial number. The value constructor wraps raw bytes and the serial number into DER types. The
 * sequence constructor reads exactly four elements by position, and toASN1Object writes them in
 * that same order.
 */
package com.soltato.jcaos.asn1.ocsp;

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
import com.soltato.math.BigInteger;

/**
 * <pre>
 * CertID ::= SEQUENCE {
 *     hashAlgorithm       AlgorithmIdentifier,
 *     issuerNameHash      OCTET STRING,
 *     issuerKeyHash       OCTET STRING,
 *     serialNumber        CertificateSerialNumber }
 * </pre>
 */
public class CertID extends ASN1Encodable {
	AlgorithmIdentifier hashAlgorithm = null;
	ASN1OctetString issuerNameHash = null;
	ASN1OctetString issuerKeyHash = null;
	DERInteger serialNumber = null;

	/**
	 * Both byte arrays are stored as given and no hashing happens here; the algorithm identifier
	 * is only recorded beside them.
	 */
	public CertID(AlgorithmIdentifier hashAlgorithm, byte[] issuerNameHash, byte[] issuerKeyHash, BigInteger serialNumber) {
		this.hashAlgorithm = hashAlgorithm;
		this.issuerNameHash = new DEROctetString(issuerNameHash);
		this.issuerKeyHash = new DEROctetString(issuerKeyHash);
		this.serialNumber = new DERInteger(serialNumber);
	}

	public CertID(ASN1Sequence seq) {
		// No field of this structure is optional, so a count other than four is rejected before
		// any element is read.
		if (seq.size() != 4)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("CertID"));
		hashAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(0));
		// The two hashes are read as OCTET STRINGs at positions 1 and 2; swapping them would still
		// decode but would mix up name and key hash.
		issuerNameHash = ASN1OctetString.getInstance(seq.getObjectAt(1));
		issuerKeyHash = ASN1OctetString.getInstance(seq.getObjectAt(2));
		serialNumber = DERInteger.getInstance(seq.getObjectAt(3));
	}

	public static CertID getInstance(Object obj) {
		if (obj instanceof CertID)
			return (CertID) obj;
		if (obj instanceof ASN1Sequence)
			return new CertID((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public AlgorithmIdentifier getHashAlgorithm() {
		return hashAlgorithm;
	}

	public ASN1OctetString getIssuerNameHash() {
		return issuerNameHash;
	}

	public ASN1OctetString getIssuerKeyHash() {
		return issuerKeyHash;
	}

	public DERInteger getSerialNumber() {
		return serialNumber;
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		// The write order is the read order of the sequence constructor: algorithm, name hash, key
		// hash, serial number.
		v.add(hashAlgorithm);
		v.add(issuerNameHash);
		v.add(issuerKeyHash);
		v.add(serialNumber);
		return new DERSequence(v);
	}
}
