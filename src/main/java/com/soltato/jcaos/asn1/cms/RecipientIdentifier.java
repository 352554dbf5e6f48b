/*
 * Models the CMS recipient identifier choice: an issuer and serial number, or a subject key
 * identifier held as an octet string. getInstance accepts either value directly, an untagged
 * sequence or a tagged object. toASN1Object writes the issuer and serial number untagged and the
 * key identifier under implicit tag [0].
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Choice;
import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.resources.Resource;

public class RecipientIdentifier extends ASN1Encodable implements ASN1Choice {
	DEREncodable rid = null;
	
	public RecipientIdentifier(IssuerAndSerialNumber iasn){
		rid = iasn;
	}

	public RecipientIdentifier(byte[] skid){
		// The key identifier bytes are wrapped here, so rid is always either an
		// IssuerAndSerialNumber or a DEROctetString.
		rid = new DEROctetString(skid);
	}
		
	public static RecipientIdentifier getInstance(ASN1TaggedObject obj, boolean explicit){
		// The explicit flag is ignored and the inner object is cast to ASN1Sequence, so this path
		// only yields the issuer and serial number form.
		return getInstance((ASN1Sequence)obj.getObject());
	}
	
	public static RecipientIdentifier getInstance(Object obj){
		if(obj instanceof RecipientIdentifier){
			return (RecipientIdentifier)obj;
		}
		
		if(obj instanceof IssuerAndSerialNumber){
			return new RecipientIdentifier((IssuerAndSerialNumber)obj);
		}
		
		// An untagged sequence is taken to be the issuer and serial number form.
		if(obj instanceof ASN1Sequence){
			return new RecipientIdentifier(IssuerAndSerialNumber.getInstance(obj));
		}
		
		if(obj instanceof DEROctetString){
			return new RecipientIdentifier(((DEROctetString)obj).getOctets());
		}
		 
		if(obj instanceof ASN1TaggedObject){
			// Any tagged object is read as an implicitly tagged octet string; its tag number is
			// not checked.
			return new RecipientIdentifier(DEROctetString.getInstance((ASN1TaggedObject)obj,false).getOctets());
		}
		
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}
	
	public DEREncodable getRecipientIdentifier(){
		return rid;
	}

	@Override
	public DERObject toASN1Object() {
		if(rid instanceof IssuerAndSerialNumber){
			return ((IssuerAndSerialNumber)rid).toASN1Object();
		}else{
			// Anything other than an issuer and serial number is written as implicit [0], matching
			// the tagged branch of getInstance.
			return new DERTaggedObject(false,0,rid);
		}
	}    
}
