/*
 * Parses an X.509 certificate SEQUENCE into its signed body, its signature algorithm and its
 * signature bits, with nested classes for the body and the validity period. Certificate requires
 * exactly three elements and builds the TBSCertificate at once. The body reads its fields by
 * position and keeps only extension tag [3] from the trailing tagged fields. Certificate and
 * TBSCertificate return the parsed SEQUENCE when encoded, while Validity is rebuilt from its two
 * fields.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERBitString;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.resources.Resource;

/**
 * Certificate ::= SEQUENCE { tbsCertificate TBSCertificate, signatureAlgorithm AlgorithmIdentifier,
 * signatureValue BIT STRING } (RFC 5280)
 */
public class Certificate extends ASN1Encodable {
	ASN1Sequence seq;
	TBSCertificate tbsCertificate;
	AlgorithmIdentifier signatureAlgorithm;
	DERBitString signatureValue;

	public Certificate(ASN1Sequence seq) {
		if (seq.size() != 3)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("Certificate"));
		this.seq = seq;
		// The body is parsed immediately, so a malformed TBSCertificate makes this constructor
		// throw.
		tbsCertificate = new TBSCertificate(ASN1Sequence.getInstance(seq.getObjectAt(0)));
		signatureAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(1));
		signatureValue = DERBitString.getInstance(seq.getObjectAt(2));
	}

	public static Certificate getInstance(ASN1TaggedObject obj, boolean explicit) {
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}

	public static Certificate getInstance(Object obj) {
		if (obj instanceof Certificate) return (Certificate) obj;
		if (obj instanceof ASN1Sequence) return new Certificate((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public TBSCertificate getTbsCertificate() {
		return tbsCertificate;
	}

	public AlgorithmIdentifier getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	public DERBitString getSignatureValue() {
		return signatureValue;
	}

	public DERObject toASN1Object() {
		return seq;
	}

	/**
	 * TBSCertificate ::= SEQUENCE { version [0] EXPLICIT DEFAULT v1, serialNumber, signature, issuer,
	 * validity, subject, subjectPublicKeyInfo, issuerUniqueID [1], subjectUniqueID [2], extensions [3] }
	 */
	public static class TBSCertificate extends ASN1Encodable {
		ASN1Sequence seq;
		/**
		 * Defaults to 0, the v1 value, which applies when the optional [0] version is absent.
		 */
		DERInteger version = new DERInteger(0);
		DERInteger serialNumber;
		AlgorithmIdentifier signature;
		Name issuer;
		Validity validity;
		Name subject;
		SubjectPublicKeyInfo subjectPublicKeyInfo;
		Extensions extensions;

		/**
		 * Package-private, so a TBSCertificate is created only while a Certificate is parsed.
		 */
		TBSCertificate(ASN1Sequence seq) {
			this.seq = seq;
			int i = 0;
			// Only the [0] version may be tagged before the serial number, and it is read as
			// explicit. When it is present, i moves to 1, so a v3 body reads the serial at index 1
			// and a v1 body at index 0.
			if (seq.getObjectAt(0) instanceof ASN1TaggedObject)
				version = DERInteger.getInstance((ASN1TaggedObject) seq.getObjectAt(i++), true);
			serialNumber = DERInteger.getInstance(seq.getObjectAt(i++));
			signature = AlgorithmIdentifier.getInstance(seq.getObjectAt(i++));
			issuer = Name.getInstance(seq.getObjectAt(i++));
			validity = new Validity(ASN1Sequence.getInstance(seq.getObjectAt(i++)));
			subject = Name.getInstance(seq.getObjectAt(i++));
			subjectPublicKeyInfo = SubjectPublicKeyInfo.getInstance(seq.getObjectAt(i++));
			// Every element after the public key info is cast to a tagged object. Only tag 3 is
			// kept, read as explicit; the [1] and [2] unique IDs are skipped.
			for (; i < seq.size(); i++) {
				ASN1TaggedObject t = (ASN1TaggedObject) seq.getObjectAt(i);
				if (t.getTagNo() == 3) extensions = Extensions.getInstance(t, true);
			}
		}

		public DERInteger getVersion() { return version; }
		public DERInteger getSerialNumber() { return serialNumber; }
		public AlgorithmIdentifier getSignature() { return signature; }
		public Name getIssuer() { return issuer; }
		public Validity getValidity() { return validity; }
		public Name getSubject() { return subject; }
		public SubjectPublicKeyInfo getSubjectPublicKeyInfo() { return subjectPublicKeyInfo; }

		/** the extensions; empty when the certificate has none */
		public Extensions getExtensions() {
			// A new empty Extensions is returned when none were read, so callers need no null
			// check. Changes made to that object are not kept.
			return extensions == null ? new Extensions() : extensions;
		}

		public DERObject toASN1Object() {
			return seq;
		}
	}

	/** Validity ::= SEQUENCE { notBefore Time, notAfter Time } */
	public static class Validity extends ASN1Encodable {
		Time notBefore;
		Time notAfter;

		public Validity(Time notBefore, Time notAfter) {
			this.notBefore = notBefore;
			this.notAfter = notAfter;
		}

		Validity(ASN1Sequence seq) {
			// Reads elements 0 and 1 as times without checking the element count.
			this(Time.getInstance(seq.getObjectAt(0)), Time.getInstance(seq.getObjectAt(1)));
		}

		public Time getNotBefore() { return notBefore; }
		public Time getNotAfter() { return notAfter; }

		public DERObject toASN1Object() {
			ASN1EncodableVector v = new ASN1EncodableVector();
			v.add(notBefore);
			v.add(notAfter);
			return new DERSequence(v);
		}
	}
}
