/*
 * Models a PKCS #12 certificate bag: a type identifier plus a certificate value carried inside an
 * OCTET STRING under explicit tag [0]. Decoding unwraps the tag, takes the octets and parses them
 * as one ASN.1 object, so getCertValue gives a parsed object. Encoding wraps the value back into
 * an OCTET STRING under [0].
 */
package com.soltato.jcaos.asn1.pkcs12;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.resources.Resource;

import java.io.IOException;

/**
 * CertBag ::= SEQUENCE { certId BAG-TYPE.&amp;id, certValue [0] EXPLICIT BAG-TYPE.&amp;Type }
 * The certificate travels as the octets of its DER encoding; getCertValue gives it decoded.
 */
public class CertBag extends ASN1Encodable {
	DERObjectIdentifier certId = null;
	DEREncodable certValue = null;

	/**
	 * The value is kept as an object and only wrapped into an OCTET STRING when encoding.
	 */
	public CertBag(String certId, DEREncodable certValue) {
		this.certId = new DERObjectIdentifier(certId);
		this.certValue = certValue;
	}

	public CertBag(ASN1Sequence seq) {
		// Both fields are required, so any count other than two is rejected.
		if (seq.size() != 2)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("CertBag"));
		certId = DERObjectIdentifier.getInstance(seq.getObjectAt(0));
		try {
			// This call requires the second element to be tagged, its content to be an OCTET
			// STRING, and those octets to parse as an ASN.1 object. A wrong cast or wrong type
			// escapes as a runtime exception from the chain.
			certValue = new ASN1InputStream(ASN1OctetString.getInstance(
					((ASN1TaggedObject) seq.getObjectAt(1)).getObject()).getOctets()).readObject();
		} catch (IOException e) {
			// A read failure is reported with the same format message as a wrong element count.
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("CertBag"));
		}
	}

	public static CertBag getInstance(Object obj) {
		if (obj instanceof CertBag)
			return (CertBag) obj;
		if (obj instanceof ASN1Sequence)
			return new CertBag((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public DERObjectIdentifier getCertId() {
		return certId;
	}

	public DEREncodable getCertValue() {
		return certValue;
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(certId);
		// The OCTET STRING wrapping is the form the sequence constructor unwraps and parses again.
		v.add(new DERTaggedObject(0, new DEROctetString(certValue)));
		return new DERSequence(v);
	}
}
