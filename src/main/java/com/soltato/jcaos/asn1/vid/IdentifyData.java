/*
 * Holds a UTF-8 real name and a list of user info elements, converting them to and from a SEQUENCE
 * whose second element is itself a SEQUENCE. The user info is kept in a mutable vector that either
 * constructor fills element by element. getUserInfo and toASN1Object each wrap that vector in a
 * new DERSequence. Both constructors copy the elements out of the given sequence instead of
 * keeping the sequence itself.
 */
package com.soltato.jcaos.asn1.vid;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERUTF8String;
import com.soltato.jcaos.resources.Resource;

/**
 * <pre>
 * IdentifyData ::= SEQUENCE {
 *    realName            UTF8String,
 *    userInfo             SEQUENCE (ASN1Encodable) OPTIONAL -- [[{OID <userInfo type>, BER encoded info}]]
 * }
 * </pre>
 * 
 */
public class IdentifyData extends ASN1Encodable {
	DERUTF8String realName = null;
	/**
	 * Starts empty, so a value parsed from a one-element sequence still has a usable, empty list.
	 */
	ASN1EncodableVector userInfo = new ASN1EncodableVector();

	public IdentifyData(ASN1Sequence s) {
		// One or two elements are accepted: the name alone, or the name followed by the user info
		// sequence.
		if(s.size() < 1 || s.size() > 2) {
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("IdentifyData"));
		}

		this.realName = DERUTF8String.getInstance(s.getObjectAt(0));

		// The inner sequence is flattened into userInfo one element at a time; its elements are
		// not checked against any type.
		if(s.size() == 2) {
			ASN1Sequence tmp = ASN1Sequence.getInstance(s.getObjectAt(1));
			for(int i=0;i<tmp.size();i++) {
				this.userInfo.add(tmp.getObjectAt(i));
			}
		}
	}
	
	public IdentifyData(String realName, ASN1Sequence userInfo) {
		this.realName = new DERUTF8String(realName);
		
		// The userInfo sequence is required here; an empty sequence gives an empty list.
		for(int i=0;i<userInfo.size();i++) {
			this.userInfo.add(userInfo.getObjectAt(i));
		}
	}
	
	public static IdentifyData getInstance(ASN1TaggedObject t, boolean explicit) {
		return new IdentifyData(ASN1Sequence.getInstance(t,explicit));
	}
	
	public static IdentifyData getInstance(Object o) {
		if(o instanceof IdentifyData) {
			return (IdentifyData) o;
		} else if(o instanceof ASN1Sequence) {
			return new IdentifyData((ASN1Sequence) o);
		}
			
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}
	
	public DERUTF8String getRealName() {
		return realName;
	}
	
	/**
	 * Each call builds a new DERSequence from the current vector.
	 */
	public DERSequence getUserInfo() {
		return new DERSequence(userInfo);
	}

	/**
	 * Produce an object suitable for an ASN1OutputStream.
	 * <pre>
	 * IdentifyData ::= SEQUENCE {
	 *    realName            UTF8String,
	 *    userInfo             SEQUENCE (ASN1Encodable) OPTIONAL -- [[{OID <userInfo type>, BER encoded info}]]
	 * }
	 * </pre>
	 */
	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		
		v.add(realName);
		// The user info is always written, so a value with no user info encodes as two elements,
		// the second an empty SEQUENCE.
		v.add(new DERSequence(userInfo));
		
		return new DERSequence(v);
	}
}
