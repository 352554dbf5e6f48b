/*
 * Parses and encodes a sequence whose only accepted content is a certificate set under implicit
 * tag [0]. The parsing constructor checks the element count and the tag, and toASN1Object writes
 * the same single tagged element back.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.resources.Resource;

public class OriginatorInfo extends ASN1Encodable {
	CertificateSet certs = null;
	
	public OriginatorInfo(ASN1Sequence seq) {
		// Exactly one element is required, so an empty sequence is rejected here.
		if ( seq.size() != 1 )
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("OriginatorInfo"));
		
		int len = seq.size();
		
		// The element must be a tagged object or the cast throws. For example, a single [1]
		// element leaves len at 1, which the check below rejects.
		if (((ASN1TaggedObject)seq.getObjectAt(0)).getTagNo() == 0) {
			certs = CertificateSet.getInstance((ASN1TaggedObject)seq.getObjectAt(0), false);
			len -= 1;
		}
		
		if ( len != 0 )
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("OriginatorInfo"));
	}
	
	public OriginatorInfo(CertificateSet certs){
		this.certs = certs;
	}
		
	public static OriginatorInfo getInstance(ASN1TaggedObject obj, boolean explicit){
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}
	
	public static OriginatorInfo getInstance(Object obj){
		if(obj instanceof OriginatorInfo)
			return (OriginatorInfo)obj;
		
		if(obj instanceof ASN1Sequence){
			return new OriginatorInfo((ASN1Sequence)obj);
		}
		
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}
	
	public CertificateSet getCerts() {
		return certs;
	}
	
	@Override
	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		// certs is written under the same implicit [0] tag the constructor reads.
		v.add(new DERTaggedObject(false, 0, certs));
		return new DERSequence(v);
	}    
}
