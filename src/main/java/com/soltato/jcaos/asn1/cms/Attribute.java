/*
 * Models a CMS attribute as an object identifier plus an ordered list of values. It is built
 * either from a decoded two-element sequence or directly from an OID string and a vector. The
 * getInstance factories turn tagged objects, sequences and existing instances into one Attribute.
 * toASN1Object re-encodes the values by wrapping them in a DER SET inside a two-element DER
 * SEQUENCE.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1Set;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERSet;
import com.soltato.jcaos.resources.Resource;

/**
* PKCS #9<br>
* RFC 3369<br>
* <pre>
* Attribute ::= SEQUENCE {
* 		     	attrType      OBJECT IDENTIFIER,
*       		attrValues    SET OF 
* 			ANY DEFINED BY attrType}
* </pre>
*/
public class Attribute extends ASN1Encodable {

	DERObjectIdentifier attrType = null;
	ASN1EncodableVector attrValues = null;
	
	/**
	* 
	* @param seq ASN1Sequence
	* @throws IllegalArgumentException
	*/
	public Attribute(ASN1Sequence seq) {
		
		// Exactly two elements are required, the type and the value set; any other count is
		// rejected before any field is set.
		if(seq.size() != 2) {
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("Attribute"));
		}
		
		this.attrType = DERObjectIdentifier.getInstance(seq.getObjectAt(0));
		
		this.attrValues = new ASN1EncodableVector();
		
		// The set's elements are copied one by one into a fresh vector, so an empty SET yields an
		// empty value list rather than null.
		ASN1Set set = ASN1Set.getInstance(seq.getObjectAt(1));
		
		for(int i=0; i<set.size(); i++) {
			this.attrValues.add(set.getObjectAt(i));
		}
	}
	
	/**
	* 
	* @param attrOID String
	* @param attrValues ASN1EncodableVector
	*/
	public Attribute(String attrOID, ASN1EncodableVector attrValues) {
		this.attrType = new DERObjectIdentifier(attrOID);
		// The caller's vector is stored as given, so changes made to it later are seen by
		// getAttrValues and by the next encoding.
		this.attrValues = attrValues;
	}
	
	/**
	* 
	*@param ATagged ASN1TaggedObject
	*@param exp boolean
	*/
	public static Attribute getInstance(ASN1TaggedObject ATagged, boolean exp) {
            return Attribute.getInstance(ASN1Sequence.getInstance(ATagged, exp));
	}
	
	/**
	* 
	* @param obj Object
	* @throws IllegalArgumentException
	*/
	public static Attribute getInstance(Object obj) {

		// An existing instance is returned unchanged and a sequence is decoded; anything else,
		// including null, reaches the exception.
		if(obj instanceof Attribute)
			return (Attribute)obj;
		
		if(obj instanceof ASN1Sequence)
			return new Attribute((ASN1Sequence)obj);
		
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}
	
	/**
	* 
	* @return DERObjectIdentifier
	*/
	public DERObjectIdentifier getAttrType() {
		return this.attrType;
	}
	
	/**
	* 
	* @return ASN1EncodableVector
	*/
	public ASN1EncodableVector getAttrValues() {
		return this.attrValues;
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector x = new ASN1EncodableVector();
		x.add(this.attrType);
		// The values are wrapped in a DER SET so they encode as SET OF, the same shape the
		// sequence constructor reads back.
		x.add(new DERSet(this.attrValues));
		
		return new DERSequence(x);
	}
}
