/*
 * Names an item by an issuer Name and an INTEGER serial number, converting the pair to and from a
 * two-element ASN.1 SEQUENCE. EncryptedVID parses and writes one of these under tag 3. A serial
 * number can be supplied as a BigInteger or as raw bytes. Both are stored as a DERInteger, so
 * getSerialNumber and toASN1Object see the same type either way.
 */
package com.soltato.jcaos.asn1.vid;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.x509.Name;
import com.soltato.jcaos.resources.Resource;
import com.soltato.math.BigInteger;

/**
 * <pre>
 * IssuerAndSerialNumber ::= SEQUENCE {
 *      issuer                  Name,
 *      serialNumber            INTEGER
 * }
 * </pre>
 * 
 */
public class IssuerAndSerialNumber extends ASN1Encodable {
	Name issuer = null;
	DERInteger serialNumber = null;

	public IssuerAndSerialNumber(ASN1Sequence s) {
		// Exactly two elements are accepted, issuer then serial number; anything else is rejected
		// before parsing.
		if(s.size() != 2) {
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("IssuerAndSerialNumber"));
		}
	
		// Name.getInstance decides whether the first element is a valid issuer, and
		// DERInteger.getInstance does the same for the serial number.
		this.issuer = Name.getInstance(s.getObjectAt(0));
		this.serialNumber = DERInteger.getInstance(s.getObjectAt(1));
	}
	
	public IssuerAndSerialNumber(Name issuer, BigInteger serialNumber) {
		this.issuer = issuer;
		this.serialNumber = new DERInteger(serialNumber);
	}
	
	/**
	 * The bytes go straight to DERInteger, so how they are read as a number is up to that class.
	 */
	public IssuerAndSerialNumber(Name issuer, byte[] serialNumber) {
		this.issuer = issuer;
		this.serialNumber = new DERInteger(serialNumber);
	}
	
	public static IssuerAndSerialNumber getInstance(ASN1TaggedObject t, boolean explicit) {
		return new IssuerAndSerialNumber(ASN1Sequence.getInstance(t,explicit));
	}
	
	/**
	 * Passes an existing instance through and parses a sequence; any other input, null included,
	 * throws IllegalArgumentException.
	 */
	public static IssuerAndSerialNumber getInstance(Object o) {
		if(o instanceof IssuerAndSerialNumber) {
			return (IssuerAndSerialNumber) o;
		} else if(o instanceof ASN1Sequence) {
			return new IssuerAndSerialNumber((ASN1Sequence) o);
		}
			
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}
	
	public Name getIssuer() {
		return this.issuer;
	}
	
	public DERInteger getSerialNumber() {
		return this.serialNumber;
	}

	/**
	 * Produce an object suitable for an ASN1OutputStream.
	 * <pre>
	 * IssuerAndSerialNumber ::= SEQUENCE {
	 *      issuer                  Name,
	 *      serialNumber            INTEGER
	 * }
	 * </pre>
	 */
	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(this.issuer);
		v.add(this.serialNumber);
		
		return new DERSequence(v);
	}
}
