/*
 * Holds one certificate extension: its OID, its critical flag and its value octets. It can be
 * built from raw value bytes, from an object whose DER encoding becomes the value, or from a
 * parsed SEQUENCE. Encoding writes the flag only when it is true.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERBoolean;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;

/**
 * Extension ::= SEQUENCE { extnID OBJECT IDENTIFIER, critical BOOLEAN DEFAULT FALSE, extnValue OCTET STRING }
 */
public class Extension extends ASN1Encodable {
	DERObjectIdentifier extnID;
	boolean critical;
	ASN1OctetString extnValue;

	public Extension(String oid, boolean critical, byte[] value) {
		this.extnID = new DERObjectIdentifier(oid);
		this.critical = critical;
		this.extnValue = new DEROctetString(value);
	}

	/** the value is the DER encoding of obj */
	public Extension(String oid, boolean critical, DEREncodable obj) {
		// The value becomes the DER bytes of obj wrapped in an OCTET STRING, not obj itself.
		this(oid, critical, obj.getDERObject().getDEREncoded());
	}

	public Extension(ASN1Sequence seq) {
		if (seq.size() < 2 || seq.size() > 3)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("Extension"));
		extnID = DERObjectIdentifier.getInstance(seq.getObjectAt(0));
		// With three elements, the middle one is the flag; with two, critical keeps its default of
		// false. The value is always the last element, so both {oid, octets} and {oid, TRUE,
		// octets} parse.
		if (seq.size() == 3) critical = DERBoolean.getInstance(seq.getObjectAt(1)).isTrue();
		extnValue = ASN1OctetString.getInstance(seq.getObjectAt(seq.size() - 1));
	}

	public static Extension getInstance(Object obj) {
		if (obj instanceof Extension) return (Extension) obj;
		if (obj instanceof ASN1Sequence) return new Extension((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public DERObjectIdentifier getExtnID() {
		return extnID;
	}

	public ASN1OctetString getExtnValue() {
		return extnValue;
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(extnID);
		// FALSE is never written because the field defaults to FALSE, so a parsed explicit FALSE
		// is dropped when the extension is encoded again.
		if (critical) v.add(DERBoolean.TRUE);
		v.add(extnValue);
		return new DERSequence(v);
	}
}
