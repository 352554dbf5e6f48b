/*
 * Pairs a printable identifier string with random bits and converts the pair to and from a
 * two-element ASN.1 SEQUENCE, identifier first. The String and byte array constructor wraps the
 * raw values in their DER types, while the sequence constructor reads elements that are already
 * decoded. Both fill the same two fields, which toASN1Object writes back in order.
 */
package com.soltato.jcaos.asn1.vid;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERBitString;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERPrintableString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;

/**
 * <pre>
 * HashContent ::= SEQUENCE {
 *      idn                     PrintableString,
 *      randomNum               BIT STRING
 * }
 * </pre>
 * 
 */
public class HashContent extends ASN1Encodable {
	DERPrintableString idn = null;
	DERBitString randomNum = null;

	public HashContent(ASN1Sequence s) {
		// Any sequence that does not hold exactly two elements is rejected before either field is
		// read.
		if(s.size() != 2) {
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("HashContent"));
		}
	
		// Order matters: the PrintableString must come first and the BIT STRING second, or the
		// getInstance calls throw.
		this.idn = DERPrintableString.getInstance(s.getObjectAt(0));
		this.randomNum = DERBitString.getInstance(s.getObjectAt(1));
	}
	
	public HashContent(String idn, byte[] randomNum) {
		this.idn = new DERPrintableString(idn);
		this.randomNum = new DERBitString(randomNum);
	}
	
	/**
	 * Unwraps the tagged object as a sequence, explicitly or implicitly per the flag, before the
	 * two-element check.
	 */
	public static HashContent getInstance(ASN1TaggedObject t, boolean explicit) {
		return new HashContent(ASN1Sequence.getInstance(t,explicit));
	}
	
	/**
	 * Returns an existing HashContent as is and parses a sequence; anything else, null included,
	 * throws IllegalArgumentException.
	 */
	public static HashContent getInstance(Object o) {
		if(o instanceof HashContent) {
			return (HashContent) o;
		} else if(o instanceof ASN1Sequence) {
			return new HashContent((ASN1Sequence) o);
		}
			
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}
	
	public DERPrintableString getIdn() {
		return idn;
	}

	public DERBitString getRandomNum() {
		return randomNum;
	}

	/**
	 * Produce an object suitable for an ASN1OutputStream.
	 * <pre>
	 * HashContent ::= SEQUENCE {
	 *      idn                     PrintableString,
	 *      randomNum               BIT STRING
	 * }
	 * </pre>
	 */
	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(idn);
		v.add(randomNum);
		
		return new DERSequence(v);
	}
}
