/*
 * Wraps a single certificate as the certificate alternative of the CHOICE. getInstance accepts an
 * existing wrapper, a Certificate, or a sequence that Certificate.getInstance parses. toASN1Object
 * returns the certificate's own encoding with no extra tag around it.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Choice;
import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.x509.Certificate;
import com.soltato.jcaos.resources.Resource;

/**
* PKCS #7<br />
* <br />
* RFC3852<br />
* CertificateChoices ::= CHOICE {
*   certificate Certificate,
*   ... ,
*   v1AttributeCert [1], -- Obsolete
*   v2AttrbuteCert [2],  -- Obsolete
*   other [3], -- Obsolete
*   v2AttributeCredential AttributeCredential }
*/
public class CertificateChoices extends ASN1Encodable implements ASN1Choice {

	DEREncodable cert = null;
        
	/**
	* 
	* @param c Certificate
	*/
	public CertificateChoices(Certificate c) {
		this.cert = c;
	}
	
	/**
	* 
	* @param ATagged ASN1TaggedObject
	* @param exp boolean
	*/
	public static CertificateChoices getInstance(ASN1TaggedObject ATagged, boolean exp) {
		// The tagged object's inner object must be a sequence; any other type makes this cast
		// throw ClassCastException.
		ASN1Sequence seq = (ASN1Sequence)ATagged.getObject();
		return CertificateChoices.getInstance(seq); 
	}
	
	/**
	* 
	* @param obj Object
	* @throws IllegalArgumentException
	*/
	public static CertificateChoices getInstance(Object obj) {
		if(obj instanceof CertificateChoices)
			return (CertificateChoices)obj;
		// A Certificate object is wrapped directly without being parsed again.
		if(obj instanceof Certificate)
			return new CertificateChoices((Certificate)obj);
		// Anything that is not a sequence, including null, ends here with
		// IllegalArgumentException.
		if(!(obj instanceof ASN1Sequence))
			throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
		
		return new CertificateChoices(Certificate.getInstance((ASN1Sequence)obj)); 
	}
	
	public DEREncodable getCert() {
		return this.cert;
	}    

	public DERObject toASN1Object() {
		// Every constructor shown stores a Certificate, so this cast holds for instances built
		// through this class.
		return ((Certificate)(this.cert)).toASN1Object();
	}
}
