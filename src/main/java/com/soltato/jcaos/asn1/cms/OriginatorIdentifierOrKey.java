/*
 * Models the CMS originator choice, which holds one of three values: an issuer and serial number,
 * a subject key identifier or an originator public key. getInstance picks the value from the
 * object's runtime type or its context tag. toASN1Object reverses that mapping, writing the issuer
 * and serial number untagged and the other two under implicit tags [0] and [1].
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.asn1.x509.SubjectKeyIdentifier;
import com.soltato.jcaos.resources.Resource;

public class OriginatorIdentifierOrKey extends ASN1Encodable {
	/**
	 * Set only by the constructors; toASN1Object picks the encoding from its runtime type.
	 */
	DEREncodable orgIDorKey = null;
	
	public OriginatorIdentifierOrKey(IssuerAndSerialNumber orgISN){
		orgIDorKey = orgISN;
	}
	
	public OriginatorIdentifierOrKey(OriginatorPublicKey opk){
		orgIDorKey = opk;
	}
	
	public OriginatorIdentifierOrKey(SubjectKeyIdentifier skid){
		orgIDorKey = skid;
	}
		
	public static OriginatorIdentifierOrKey getInstance(ASN1TaggedObject obj, boolean explicit){
		// The explicit flag is ignored and the tag is unwrapped, so the inner object alone decides
		// the choice.
		return getInstance(obj.getObject());
	}
	
	public static OriginatorIdentifierOrKey getInstance(Object obj){
		if(obj instanceof OriginatorIdentifierOrKey){
			return (OriginatorIdentifierOrKey)obj;
		}
		
		if(obj instanceof IssuerAndSerialNumber){
			return new OriginatorIdentifierOrKey((IssuerAndSerialNumber)obj);
		}
		
		if(obj instanceof ASN1TaggedObject){
			ASN1TaggedObject ato = (ASN1TaggedObject)obj;
			
			// Tag [0] needs an inner SubjectKeyIdentifier or the cast throws. Tag numbers other
			// than 0 or 1 fall through to the IllegalArgumentException.
			if(ato.getTagNo() == 0){
				return new OriginatorIdentifierOrKey((SubjectKeyIdentifier)ato.getObject());
			}else if(ato.getTagNo() == 1){
				return new OriginatorIdentifierOrKey(OriginatorPublicKey.getInstance(ato,false));
			}
		}
		
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}
	
	public DEREncodable getOriginatorIdentifierOrKey(){
		return orgIDorKey;
	}
	
	@Override
	public DERObject toASN1Object() {
		if(orgIDorKey instanceof IssuerAndSerialNumber){
			return ((IssuerAndSerialNumber)orgIDorKey).toASN1Object();
		}else if(orgIDorKey instanceof SubjectKeyIdentifier){
			return new DERTaggedObject(false,0,orgIDorKey);
		}else{
			return new DERTaggedObject(false,1,orgIDorKey);
		}
	}    
}
