/*
 * Represents an algorithm OID with optional parameters and translates between a small built-in
 * table of algorithm names and their OIDs. The constructors and getInstance overloads accept
 * names, OID strings, OID objects or parsed SEQUENCEs. oidOf turns a name into an OID on the way
 * in, and getString turns the OID back into a name on the way out. Encoding writes the OID, then
 * the parameters only when they are non-null.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERNull;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;

/**
 * AlgorithmIdentifier ::= SEQUENCE { algorithm OBJECT IDENTIFIER, parameters ANY OPTIONAL }
 * getString gives the algorithm's name as the crypto classes take it.
 */
public class AlgorithmIdentifier extends ASN1Encodable {
	/**
	 * Each row is {name, OID}. oidOf searches column 0 and getString searches column 1, and both
	 * take the first match.
	 */
	static final String[][] NAMES = {
		{ "RSA", "1.2.840.113549.1.1.1" }, { "SHA1withRSA", "1.2.840.113549.1.1.5" },
		{ "SHA256withRSA", "1.2.840.113549.1.1.11" }, { "SHA1", "1.3.14.3.2.26" },
		{ "SHA256", "2.16.840.1.101.3.4.2.1" }, { "MD5", "1.2.840.113549.2.5" },
		{ "HAS160", "1.2.410.200004.1.2" }, { "KCDSA1", "1.2.410.200004.1.21" },
		{ "SEED/CBC", "1.2.410.200004.1.4" }, { "HmacSHA1", "1.2.840.113549.2.7" } };

	DERObjectIdentifier algorithm;
	DEREncodable parameters;

	public AlgorithmIdentifier(String oid) {
		this(oid, null);
	}

	public AlgorithmIdentifier(String oid, DEREncodable parameters) {
		this.algorithm = new DERObjectIdentifier(oid);
		this.parameters = parameters;
	}

	public AlgorithmIdentifier(DERObjectIdentifier algorithm, DEREncodable parameters) {
		this.algorithm = algorithm;
		this.parameters = parameters;
	}

	public AlgorithmIdentifier(ASN1Sequence seq) {
		// One or two elements are accepted. With one, parameters stays null, and the re-encoding
		// also has a single element.
		if (seq.size() < 1 || seq.size() > 2)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("AlgorithmIdentifier"));
		algorithm = DERObjectIdentifier.getInstance(seq.getObjectAt(0));
		if (seq.size() == 2) parameters = seq.getObjectAt(1);
	}

	public static AlgorithmIdentifier getInstance(ASN1TaggedObject obj, boolean explicit) {
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}

	/** from an AlgorithmIdentifier, a SEQUENCE, an OID or an algorithm name (RSA gets NULL parameters) */
	public static AlgorithmIdentifier getInstance(Object obj) {
		if (obj instanceof AlgorithmIdentifier) return (AlgorithmIdentifier) obj;
		if (obj instanceof ASN1Sequence) return new AlgorithmIdentifier((ASN1Sequence) obj);
		if (obj instanceof DERObjectIdentifier) return new AlgorithmIdentifier((DERObjectIdentifier) obj, null);
		if (obj instanceof String) {
			String oid = oidOf((String) obj);
			// A name is first mapped to its OID, and any OID under the 1.2.840.113549.1.1 arc gets
			// DERNull parameters. For example, "SHA256withRSA" becomes 1.2.840.113549.1.1.11 with
			// NULL, while "SHA1" becomes 1.3.14.3.2.26 with none. A string not in the table is
			// used unchanged as the OID.
			return new AlgorithmIdentifier(oid, oid.startsWith("1.2.840.113549.1.1.") ? DERNull.INSTANCE : null);
		}
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	/** from an algorithm name (or OID) and its parameters */
	public static AlgorithmIdentifier getInstance(String name, DEREncodable parameters) {
		// Unlike getInstance(Object), this adds no NULL; the caller's parameters are used as
		// given, including null.
		return new AlgorithmIdentifier(oidOf(name), parameters);
	}

	/**
	 * Returns the input when no name matches, so a dotted OID string passes through unchanged.
	 */
	static String oidOf(String name) {
		for (int i = 0; i < NAMES.length; i++)
			if (NAMES[i][0].equals(name)) return NAMES[i][1];
		return name;
	}

	public DERObjectIdentifier getAlgorithm() {
		return algorithm;
	}

	public DEREncodable getParameters() {
		return parameters;
	}

	/** the algorithm's name, or its OID when it has none here */
	public String getString() {
		// Compares each table OID with algorithm.getId() and returns the name paired with the
		// first match.
		for (int i = 0; i < NAMES.length; i++)
			if (NAMES[i][1].equals(algorithm.getId())) return NAMES[i][0];
		return algorithm.getId();
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(algorithm);
		// Null parameters are left out rather than written as NULL, so getInstance("SHA1") encodes
		// as a one-element SEQUENCE.
		if (parameters != null) v.add(parameters);
		return new DERSequence(v);
	}
}
