/*
 * Binds a hash algorithm identifier to a virtual ID octet string as a two-element SEQUENCE, and
 * serves as the first field of EncryptContent. The sequence constructor reads the algorithm and
 * then the octet string. toASN1Object writes the algorithm and then the octet string wrapped in
 * context tag 0.
 */
package com.soltato.jcaos.asn1.vid;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.resources.Resource;

/**
 * <pre>
 * VID ::= SEQUENCE {
 *              hashAlg AlgorithmIdentifier,
 *              virtualID [0] OCTET STRING
 * }
 * </pre>
 * 
 */
public class VID extends ASN1Encodable {
	AlgorithmIdentifier hashAlg = null;
	ASN1OctetString virtualID = null;

	public VID(ASN1Sequence s) {
		// Exactly two elements are required; any other count is rejected before either field is
		// read.
		if(s.size() != 2) {
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("VID"));
		}
	
		this.hashAlg = AlgorithmIdentifier.getInstance(s.getObjectAt(0));
		this.virtualID = ASN1OctetString.getInstance(s.getObjectAt(1));
	}
	
	public VID(AlgorithmIdentifier hashAlg, byte[] virtualID) {
		this.hashAlg = hashAlg;
		// The raw bytes are wrapped in a DEROctetString, while the hash algorithm is stored as
		// given.
		this.virtualID = new DEROctetString(virtualID);
	}
	
	/**
	 * Unwraps the tagged object as a sequence, explicitly or implicitly per the flag, and then
	 * applies the same two-element check.
	 */
	public static VID getInstance(ASN1TaggedObject t, boolean explicit) {
		return new VID(ASN1Sequence.getInstance(t,explicit));
	}
	
	/**
	 * Returns an existing VID unchanged and parses a sequence; anything else, null included,
	 * throws IllegalArgumentException.
	 */
	public static VID getInstance(Object o) {
		if(o instanceof VID) {
			return (VID) o;
		} else if(o instanceof ASN1Sequence) {
			return new VID((ASN1Sequence) o);
		}
			
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}
	
	public AlgorithmIdentifier getHashAlg() {
		return this.hashAlg;
	}
	
	public ASN1OctetString getVirtualID() {
		return this.virtualID;
	}

	/**
	 * Produce an object suitable for an ASN1OutputStream.
	 * <pre>
	 * VID ::= SEQUENCE {
	 *              hashAlg AlgorithmIdentifier,
	 *              virtualID [0] OCTET STRING
	 * }
	 * </pre>
	 */
	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(this.hashAlg);
		v.add(new DERTaggedObject(0, this.virtualID));
		
		return new DERSequence(v);
	}
}
