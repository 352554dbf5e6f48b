/*
 * Models the OCSP ResponderID CHOICE as a context tag plus one inner value: tag 1 holds a Name and
 * tag 2 holds an octet string key hash. The constructors and getInstance set both fields together.
 * toASN1Object wraps the value in a tagged object with that tag, and getInstance reads the tag
 * number back to pick the alternative.
 */
package com.soltato.jcaos.asn1.ocsp;

import com.soltato.jcaos.asn1.ASN1Choice;
import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.asn1.x509.Name;
import com.soltato.jcaos.resources.Resource;

/**
 * -- Either a Name or a KeyHash
 * <pre>
 * ResponderID ::= CHOICE {
 *      byName               [1] Name,
 *      byKey                [2] KeyHash
 * }
 * </pre>
 *
 */
public class ResponderID extends ASN1Encodable implements ASN1Choice{
	/**
	 * 1 means byName and 2 means byKey; the value 0 remains only if a subclass skips every
	 * constructor.
	 */
	int tag = 0;
	DEREncodable responderID = null;

	/**
	 * 생성자
	 * @param responderID OCTETSTRING OBJECT
	 */
	public ResponderID(ASN1OctetString responderID) {
		this.tag = 2;
		this.responderID = responderID;
	}

	/**
	 * 생성자
	 * @param responderID NAME OBJECT
	 */
	public ResponderID(Name responderID) {
		this.tag = 1;
		this.responderID = responderID;
	}

	/**
	 * 생성자
	 * @param responderID KEYIDENTIFIER(OCTETSTRING)
	 */
	public ResponderID(byte[] responderID) {
		this.tag = 2;
		this.responderID = new DEROctetString(responderID);
	}

	/**
	 * Unwraps the inner object of the tag and hands it to getInstance(Object), so that object must
	 * itself be the [1] or [2] tagged choice.
	 */
	public static ResponderID getInstance(ASN1TaggedObject obj, boolean isExplicit){
		return getInstance(obj.getObject());
	}

	public static ResponderID getInstance(Object obj){
		if(obj instanceof ResponderID){
			return ((ResponderID)obj);
		}else if( obj instanceof DERTaggedObject){
			DERTaggedObject derTag = (DERTaggedObject)obj;
			// Tag numbers other than 1 or 2, and objects that are neither a ResponderID nor a
			// DERTaggedObject, fall through to the exception below.
			if(derTag.getTagNo() == 1)
				return new ResponderID(Name.getInstance(derTag, true));
			else if(derTag.getTagNo() == 2)
				return new ResponderID(ASN1OctetString.getInstance(derTag, true));
		}
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	/**
	 * Converts the stored value without looking at the tag, so callers should check getTag()
	 * returns 2 first.
	 */
	public ASN1OctetString getByKey() {
		return DEROctetString.getInstance(this.responderID);
	}

	/**
	 * Also ignores the tag; check getTag() returns 1 before calling.
	 */
	public Name getByName() {
		return Name.getInstance(this.responderID);
	}

	public int getTag() {
		return this.tag;
	}

	public DERObject toASN1Object() {
		return new DERTaggedObject(this.tag, this.responderID);
	}
}
