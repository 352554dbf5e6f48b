/*
 * Models PKCS #12 MAC data: a DigestInfo holding the MAC, a salt and an iteration count that
 * defaults to 1. Decoding fills in 1 when the count is absent, and encoding leaves the count out
 * when it equals 1. Either way the getter always has a non-null iterations value.
 */
package com.soltato.jcaos.asn1.pkcs12;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.cms.DigestInfo;
import com.soltato.jcaos.resources.Resource;

/**
 * MacData ::= SEQUENCE { mac DigestInfo, macSalt OCTET STRING, iterations INTEGER DEFAULT 1 }
 */
public class MacData extends ASN1Encodable {
	DigestInfo mac = null;
	ASN1OctetString macSalt = null;
	DERInteger iterations = null;

	/**
	 * The salt bytes become an OCTET STRING. An iterations value of 1 is stored but is not written
	 * when encoding.
	 */
	public MacData(DigestInfo mac, byte[] macSalt, int iterations) {
		this.mac = mac;
		this.macSalt = new DEROctetString(macSalt);
		this.iterations = new DERInteger(iterations);
	}

	public MacData(ASN1Sequence seq) {
		// Two elements means the default count and three an explicit one; other counts are
		// rejected.
		if (seq.size() < 2 || seq.size() > 3)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("MacData"));
		mac = DigestInfo.getInstance(seq.getObjectAt(0));
		macSalt = ASN1OctetString.getInstance(seq.getObjectAt(1));
		// For a two-element input this yields iterations 1, the schema default.
		iterations = seq.size() == 3 ? DERInteger.getInstance(seq.getObjectAt(2)) : new DERInteger(1);
	}

	public static MacData getInstance(Object obj) {
		if (obj instanceof MacData)
			return (MacData) obj;
		if (obj instanceof ASN1Sequence)
			return new MacData((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public DigestInfo getMac() {
		return mac;
	}

	public ASN1OctetString getMacSalt() {
		return macSalt;
	}

	public DERInteger getIterations() {
		return iterations;
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(mac);
		v.add(macSalt);
		// For example, an input that spelled out iterations 1 decodes to three fields but encodes
		// back as two elements, while 2048 stays as the third element.
		if (iterations.getValue().intValue() != 1) v.add(iterations);
		return new DERSequence(v);
	}
}
