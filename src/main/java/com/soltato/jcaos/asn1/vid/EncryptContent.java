/*
 * Pairs a virtual ID with a string of random bits and converts that pair to and from a two-element
 * ASN.1 SEQUENCE. Parsing goes through getInstance or the sequence constructor, which read the VID
 * first and the BIT STRING second. toASN1Object writes the two fields back in the same order, so a
 * parsed value re-encodes with the same element order.
 */
package com.soltato.jcaos.asn1.vid;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERBitString;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;

/**
 * EncryptContent ::= SEQUENCE {
 *      vid                     VID,
 *      randomNum               BIT STRING
 * }
 * 
 */
public class EncryptContent extends ASN1Encodable {
	VID vid = null;
	DERBitString randomNum = null;
	

	public EncryptContent(ASN1Sequence s) {
		// Exactly two elements are accepted; a shorter or longer sequence is rejected before any
		// field is read.
		if(s.size() != 2) {
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("EncryptContent"));
		}
	
		// The first element must be a VID or a sequence that VID.getInstance can parse; anything
		// else throws from there.
		this.vid = VID.getInstance(s.getObjectAt(0));
		this.randomNum = DERBitString.getInstance(s.getObjectAt(1));
	}
	
	public EncryptContent(VID vid, byte[] randomNum) {
		this.vid = vid;
		this.randomNum = new DERBitString(randomNum);
	}
	
	/**
	 * Unwraps the tagged object as a sequence, explicitly or implicitly according to the flag, and
	 * then applies the same two-element check.
	 */
	public static EncryptContent getInstance(ASN1TaggedObject t, boolean explicit) {
		return new EncryptContent(ASN1Sequence.getInstance(t,explicit));
	}
	
	/**
	 * Returns an existing instance unchanged and parses a sequence; any other input, null
	 * included, falls through to IllegalArgumentException.
	 */
	public static EncryptContent getInstance(Object o) {
		if(o instanceof EncryptContent) {
			return (EncryptContent) o;
		} else if(o instanceof ASN1Sequence) {
			return new EncryptContent((ASN1Sequence) o);
		}
			
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}
	
	public DERBitString getRandomNum() {
		return randomNum;
	}

	public VID getVid() {
		return vid;
	}

	/**
	 * Produce an object suitable for an ASN1OutputStream.
	 * <pre>
	 * EncryptContent ::= SEQUENCE {
	 *      vid                     VID,
	 *      randomNum               BIT STRING
	 * }
	 * </pre>
	 */
	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(vid);
		v.add(randomNum);
		
		return new DERSequence(v);
	}
}
