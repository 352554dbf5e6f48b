/*
 * Holds the OCSP ServiceLocator sequence, a required issuer Name and an optional
 * AuthorityInfoAccessSyntax locator. Instances come from the direct constructors or from
 * getInstance, which parses a sequence positionally. toASN1Object writes the issuer first and adds
 * the locator only when it is set.
 */
package com.soltato.jcaos.asn1.ocsp;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.x509.AuthorityInfoAccessSyntax;
import com.soltato.jcaos.asn1.x509.Name;
import com.soltato.jcaos.resources.Resource;

/**
 * <pre>
 * ServiceLocator ::= SEQUENCE {
 *     issuer    		Name,					- The encoding MUST be DER
 *     locator   		AuthorityInfoAccessSyntax OPTIONAL }
 * </pre>
 *
 */
public class ServiceLocator extends ASN1Encodable {
	// ISSUER Name 값
	Name issuer = null;

	// CA-Issuer값
	AuthorityInfoAccessSyntax locator = null;

	public ServiceLocator(ASN1Sequence seq)
	{
		// Only the issuer is required, so 1 or 2 elements are accepted and anything else is
		// rejected.
		if (seq.size() < 1 || seq.size() > 2)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("ServiceLocator"));

		this.issuer = Name.getInstance(seq.getObjectAt(0));

		// The second element, when present, is always read as the locator; no tag is checked.
		if (seq.size() == 2)
			this.locator = AuthorityInfoAccessSyntax.getInstance(seq.getObjectAt(1));
	}

	public ServiceLocator(Name issuer) {
		this(issuer, null);
	}

	public ServiceLocator(Name issuer, AuthorityInfoAccessSyntax locator) {
		this.issuer = issuer;
		this.locator = locator;
	}

	/**
	 * Resolves the tag into a sequence using the explicit flag before parsing.
	 */
	public static ServiceLocator getInstance(ASN1TaggedObject data, boolean isExplicit) {
		return getInstance(ASN1Sequence.getInstance(data, isExplicit));
	}

	public static ServiceLocator getInstance(Object obj){
		if(obj instanceof ServiceLocator){
			return (ServiceLocator)obj;
		}else if(obj instanceof ASN1Sequence){
			return new ServiceLocator((ASN1Sequence)obj);
		}
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public Name getIssuer() {
		return this.issuer;
	}

	public AuthorityInfoAccessSyntax getLocator() {
		return this.locator;
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector evGen = new ASN1EncodableVector();

		evGen.add(this.issuer);

		// Leaving out a null locator keeps the encoding a one-element sequence, which the parser
		// accepts back.
		if(this.locator != null) {
			evGen.add(this.locator);
		}

		return new DERSequence(evGen);
	}
}
