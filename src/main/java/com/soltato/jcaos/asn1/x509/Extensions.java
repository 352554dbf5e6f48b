/*
 * Holds a list of X.509 extensions and encodes them back as one SEQUENCE. A parsed SEQUENCE is
 * turned element by element into Extension objects, and add appends built ones; both feed the same
 * vector, so toASN1Object emits them in insertion order. get(String) finds an extension by
 * comparing each one's OID string with a string such as the constants declared here.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;

/**
 * Extensions ::= SEQUENCE SIZE (1..MAX) OF Extension; the constants are the extension OIDs.
 */
public class Extensions extends ASN1Encodable {
	public static final String SubjectkeyIdentifier = "2.5.29.14";
	public static final String KeyUsage = "2.5.29.15";
	public static final String SubjectAltName = "2.5.29.17";
	public static final String IssuerAltName = "2.5.29.18";
	public static final String BasicConstraints = "2.5.29.19";
	public static final String CRLNumber = "2.5.29.20";
	public static final String CRLReasons = "2.5.29.21";
	public static final String IssuingDistributionPoint = "2.5.29.28";
	public static final String CertificateIssuer = "2.5.29.29";
	public static final String CRLDistributionPoints = "2.5.29.31";
	public static final String CertificatePolicies = "2.5.29.32";
	public static final String AuthoritykeyIdentifier = "2.5.29.35";
	public static final String PolicyConstraints = "2.5.29.36";
	public static final String ExtKeyUsage = "2.5.29.37";
	public static final String AuthorityInfoAccess = "1.3.6.1.5.5.7.1.1";
	public static final String OCSP_Nonce = "1.3.6.1.5.5.7.48.1.2";
	public static final String OCSP_Response = "1.3.6.1.5.5.7.48.1.4";

	/**
	 * Shared by the parsing constructor, add and every getter; indexes follow insertion order.
	 */
	ASN1EncodableVector extensions = new ASN1EncodableVector();

	public Extensions() {
	}

	public Extensions(ASN1Sequence seq) {
		// Each element goes through Extension.getInstance, so the list holds Extension objects and
		// the casts in the get methods match what was stored.
		for (int i = 0; i < seq.size(); i++) extensions.add(Extension.getInstance(seq.getObjectAt(i)));
	}

	public static Extensions getInstance(ASN1TaggedObject obj, boolean explicit) {
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}

	/**
	 * An existing Extensions is returned as is, not copied; a raw SEQUENCE is parsed; anything
	 * else raises IllegalArgumentException.
	 */
	public static Extensions getInstance(Object obj) {
		if (obj instanceof Extensions) return (Extensions) obj;
		if (obj instanceof ASN1Sequence) return new Extensions((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public void add(Extension ext) {
		extensions.add(ext);
	}

	/** the extension with this OID, or null */
	public Extension get(String oid) {
		// Linear scan that returns the first match, so with duplicate OIDs a later entry is never
		// returned; an OID not present gives null.
		for (int i = 0; i < extensions.size(); i++) {
			Extension e = (Extension) extensions.get(i);
			if (e.getExtnID().getId().equals(oid)) return e;
		}
		return null;
	}

	public Extension get(int index) {
		return (Extension) extensions.get(index);
	}

	public int size() {
		return extensions.size();
	}

	public DERObject toASN1Object() {
		return new DERSequence(extensions);
	}
}
