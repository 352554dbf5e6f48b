/*
 * Parses an X.509 CRL SEQUENCE into its signed list, its signature algorithm and its signature
 * bits. TBSCertList walks the optional fields with a moving index and tells them apart by their
 * ASN.1 type. Queries about individual revoked certificates re-read the revoked SEQUENCE on each
 * call. Both classes return the parsed SEQUENCE when encoded.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.*;
import com.soltato.jcaos.resources.Resource;

/**
 * CertificateList ::= SEQUENCE { tbsCertList TBSCertList, signatureAlgorithm, signatureValue BIT STRING }
 * (RFC 5280 5.1)
 */
public class CertificateList extends ASN1Encodable {
	ASN1Sequence seq;
	TBSCertList tbsCertList;
	AlgorithmIdentifier signatureAlgorithm;
	DERBitString signatureValue;

	public CertificateList(ASN1Sequence seq) {
		if (seq.size() != 3) throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("CertificateList"));
		this.seq = seq;
		tbsCertList = new TBSCertList(ASN1Sequence.getInstance(seq.getObjectAt(0)));
		signatureAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(1));
		signatureValue = DERBitString.getInstance(seq.getObjectAt(2));
	}

	public static CertificateList getInstance(Object obj) {
		if (obj instanceof CertificateList) return (CertificateList) obj;
		if (obj instanceof ASN1Sequence) return new CertificateList((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public TBSCertList getTbsCertList() { return tbsCertList; }
	public AlgorithmIdentifier getSignatureAlgorithm() { return signatureAlgorithm; }
	public DERBitString getSignatureValue() { return signatureValue; }

	public DERObject toASN1Object() {
		return seq;
	}

	/**
	 * TBSCertList ::= SEQUENCE { version OPTIONAL, signature, issuer Name, thisUpdate Time,
	 * nextUpdate Time OPTIONAL, revokedCertificates SEQUENCE OF SEQUENCE { userCertificate INTEGER,
	 * revocationDate Time, crlEntryExtensions OPTIONAL } OPTIONAL, crlExtensions [0] OPTIONAL }
	 */
	public static class TBSCertList extends ASN1Encodable {
		ASN1Sequence seq;
		Name issuer;
		Time thisUpdate;
		Time nextUpdate;
		ASN1Sequence revoked;
		Extensions crlExtensions;

		TBSCertList(ASN1Sequence seq) {
			this.seq = seq;
			// A leading INTEGER is the version and is skipped, and the next i++ skips the
			// signature algorithm, which is not stored. The issuer is at index 1 when there is no
			// version and at index 2 when there is one.
			int i = seq.getObjectAt(0) instanceof DERInteger ? 1 : 0;
			i++;
			issuer = Name.getInstance(seq.getObjectAt(i++));
			thisUpdate = Time.getInstance(seq.getObjectAt(i++));
			// The optional nextUpdate is told apart from what may follow it: a SEQUENCE is the
			// revoked list and a tagged object is the [0] extensions, so any other object is read
			// as a Time. For example, {v2, sig, issuer, thisUpdate, nextUpdate, revoked, [0]}
			// reads the last three at i = 4, 5 and 6.
			if (i < seq.size() && !(seq.getObjectAt(i) instanceof ASN1Sequence) && !(seq.getObjectAt(i) instanceof ASN1TaggedObject))
				nextUpdate = Time.getInstance(seq.getObjectAt(i++));
			if (i < seq.size() && seq.getObjectAt(i) instanceof ASN1Sequence) revoked = (ASN1Sequence) seq.getObjectAt(i++);
			// Whatever remains is cast to a tagged object and read as explicit extensions.
			if (i < seq.size()) crlExtensions = Extensions.getInstance((ASN1TaggedObject) seq.getObjectAt(i), true);
		}

		/** the version field; v1 (0) when absent */
		public DERInteger getVersion() {
			// Worked out from the first element on each call rather than stored.
			return seq.getObjectAt(0) instanceof DERInteger ? (DERInteger) seq.getObjectAt(0) : new DERInteger(0);
		}

		public Name getIssuer() { return issuer; }
		public Time getThisUpdate() { return thisUpdate; }
		public Time getNextUpdate() { return nextUpdate; }
		public Extensions getCrlExtensions() { return crlExtensions == null ? new Extensions() : crlExtensions; }

		public int getRevokedCertificatesCnt() {
			return revoked == null ? 0 : revoked.size();
		}

		/**
		 * Needs a revoked list. When getRevokedCertificatesCnt() is 0, revoked is null and this
		 * throws NullPointerException. Valid indexes run from 0 to the count minus 1.
		 */
		ASN1Sequence entry(int i) {
			return ASN1Sequence.getInstance(revoked.getObjectAt(i));
		}

		public DERInteger getRevCert_UserCertificate(int i) {
			return DERInteger.getInstance(entry(i).getObjectAt(0));
		}

		public Time getRevCert_RevocationDate(int i) {
			return Time.getInstance(entry(i).getObjectAt(1));
		}

		public Extensions getRevCert_CrlEntryExtensions(int i) {
			// Each entry is a SEQUENCE of serial, date and optional extensions. Null is returned,
			// not an empty Extensions, when the third element is missing.
			return entry(i).size() > 2 ? Extensions.getInstance(entry(i).getObjectAt(2)) : null;
		}

		public DERObject toASN1Object() {
			return seq;
		}
	}
}
