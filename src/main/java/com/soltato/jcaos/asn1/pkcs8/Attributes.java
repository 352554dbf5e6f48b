/*
 * Holds an ordered list of attribute entries that encodes as a plain ASN.1 sequence. Parsing
 * copies each sequence element unchanged into a vector, and entries are turned into Attribute
 * objects only when read through get. add appends in call order, which is also the order used for
 * encoding.
 */
package com.soltato.jcaos.asn1.pkcs8;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.cms.Attribute;
import com.soltato.jcaos.resources.Resource;

public class Attributes extends ASN1Encodable{
	public static final DERObjectIdentifier		RandomNum= new DERObjectIdentifier("1.2.410.200004.10.1.1.3");
	ASN1EncodableVector		attributes= null;

	public Attributes(){
		attributes= new ASN1EncodableVector();
	}

	public Attributes(ASN1Sequence seq){
		attributes= new ASN1EncodableVector();
		for(int i= 0; i < seq.size(); i++){
			attributes.add(seq.getObjectAt(i));
		}
	}

	public static Attributes getInstance(ASN1TaggedObject obj, boolean explicit){
		return Attributes.getInstance(ASN1Sequence.getInstance(obj, explicit));
	}

	public static Attributes getInstance(Object o){
		if(o instanceof Attributes)
			return (Attributes)o;

		if(o instanceof ASN1Sequence){
			return new Attributes((ASN1Sequence)o);
		}

		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public void add(Attribute attribute){
		this.attributes.add(attribute);
	}

	/**
	 * Converts the stored element on every call, so a parsed entry is only checked as an Attribute
	 * when it is read here, not when the sequence is parsed.
	 */
	public Attribute get(int i){
		return Attribute.getInstance(this.attributes.get(i));
	}

	/**
	 * Linear scan that returns the first entry whose type equals oid, or null when none matches;
	 * if two entries share a type, the later one is never returned.
	 */
	public Attribute get(DERObjectIdentifier oid){
		for(int i= 0; i < size(); i++){
			Attribute attribute= this.get(i);
			if(attribute.getAttrType().equals(oid)){
				return attribute;
			}
		}
		return null;
	}

	public int size(){
		return this.attributes.size();
	}

	@Override
	public DERObject toASN1Object(){
		return new DERSequence(this.attributes);
	}
}
