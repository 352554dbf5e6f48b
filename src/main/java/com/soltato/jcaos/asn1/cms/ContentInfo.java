/*
 * Pairs a content-type OID with optional content. The content is read from an explicit [0] tag and
 * written back the same way. The sequence constructor accepts one or two elements, and the string
 * constructor builds from an OID string and any encodable. The getInstance factories funnel tagged
 * objects and sequences into the sequence constructor.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.resources.Resource;

/**
* PKCS #7<br />
* <br />
* RFC3852<br />
* ContentInfo ::= SEQUENCE {
*   contentType ContentType,
*   content
* 	       [0] EXPLICIT ANY DEFINED BY contentType
* }
*/
public class ContentInfo extends ASN1Encodable {

	DERObjectIdentifier contentType = null;
	DEREncodable content = null;
        
	/**
	* 
	* @param seq ASN1Sequence
	* @throws IllegalArgumentException
	*/
	public ContentInfo(ASN1Sequence seq) {
		// One element means type only and two means type plus tagged content; zero, or three or
		// more, is rejected.
		if(seq.size() < 1 || seq.size() > 2)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("ContentInfo"));
		
		this.contentType = DERObjectIdentifier.getInstance(seq.getObjectAt(0));
		
		if(seq.size() == 2) {
			// The second element must carry tag number 0; for example a [1] element is refused
			// with the tag error for "content".
			if(((DERTaggedObject)seq.getObjectAt(1)).getTagNo() != 0)
				throw new IllegalArgumentException(Resource.getErrMsg_InvalidTagNo("content", 0));
			
			// Only the inner object is kept; the tag is dropped here and rebuilt as [0] in
			// toASN1Object.
			this.content = ((ASN1TaggedObject)seq.getObjectAt(1)).getObject();
		}
	}
	
	/**
	* 
	* @param oid String
	* @param content DEREncodable
	*/
	public ContentInfo(String oid, DEREncodable content) {
		this.contentType = new DERObjectIdentifier(oid);
		// content may be null, and the instance then encodes as a type-only sequence.
		this.content = content;
	}
	
	/**
	* 
	* @param ATagged ASN1TaggedObject
	* @param exp boolean
	*/
	public static ContentInfo getInstance(ASN1TaggedObject ATagged, boolean exp) {
            return ContentInfo.getInstance(ASN1Sequence.getInstance(ATagged, exp));
	}
	
	/**
	* 
	* @param obj Object
	* @throws IllegalArgumentException
	*/
	public static ContentInfo getInstance(Object obj) {
		if(obj instanceof ContentInfo)
			return (ContentInfo)obj;
		if(obj instanceof ASN1Sequence)
			return new ContentInfo((ASN1Sequence)obj);
		
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}
	
	public DEREncodable getContent() {
		return this.content;
	}
	
	public DERObjectIdentifier getContentType() {
		return this.contentType;
	}
	
	public DERObject toASN1Object() {
		ASN1EncodableVector x = new ASN1EncodableVector();
		x.add(this.contentType);
		// Skipping null content keeps decoding and encoding symmetric: a one-element input
		// round-trips to a one-element output.
		if(this.content != null)
			x.add(new DERTaggedObject(0, this.content));
		
		return new DERSequence(x);
	}	
}
