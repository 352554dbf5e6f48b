/*
 * Represents an unencrypted private key as an ASN.1 sequence of version, key algorithm, key octet
 * string and optional attributes carried under tag 0. Constructors that take values always set the
 * version to 0 and wrap the key in an octet string. The sequence constructor reads the fields by
 * position. toASN1Object emits them in that order and adds the tagged attributes only when they
 * are present.
 */
package com.soltato.jcaos.asn1.pkcs8;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.resources.Resource;

public class PrivateKeyInfo extends ASN1Encodable{
	DERInteger		version;
	AlgorithmIdentifier		privateKeyAlgorithm;
	ASN1OctetString		privateKey;
	Attributes		attributes;

	public PrivateKeyInfo(AlgorithmIdentifier privateKeyAlgorithm, byte[] privateKey){
		this.version= new DERInteger(0);
		this.privateKeyAlgorithm= privateKeyAlgorithm;
		this.privateKey= new DEROctetString(privateKey);
	}

	/**
	 * Wraps the given encodable object in an octet string instead of taking raw key bytes;
	 * attributes stay null, so encoding yields three elements.
	 */
	public PrivateKeyInfo(AlgorithmIdentifier privateKeyAlgorithm, DEREncodable privateKey){
		this.version= new DERInteger(0);
		this.privateKeyAlgorithm= privateKeyAlgorithm; 
		this.privateKey= new DEROctetString(privateKey);
	}

	public PrivateKeyInfo(AlgorithmIdentifier privateKeyAlgorithm, byte[] privateKey, Attributes attributes){
		this.version= new DERInteger(0);
		this.privateKeyAlgorithm= privateKeyAlgorithm;
		this.privateKey= new DEROctetString(privateKey);
		this.attributes= attributes;
	}

	public PrivateKeyInfo(ASN1Sequence seq){
		// Three elements are required; a fourth, if present, is the tagged attribute set.
		if(seq.size() < 3 || seq.size() > 4)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("PrivateKeyInfo"));

		int		o= 0;
		version= DERInteger.getInstance(seq.getObjectAt(o++));
		privateKeyAlgorithm= AlgorithmIdentifier.getInstance(seq.getObjectAt(o++));
		privateKey= DEROctetString.getInstance(seq.getObjectAt(o++));
		if(seq.size() == 4){
			// The fourth element must be a DERTaggedObject, or the cast throws ClassCastException.
			// It is passed with explicit set to false, so its contents are read as the attribute
			// sequence.
			attributes= Attributes.getInstance((DERTaggedObject)seq.getObjectAt(o++), false);
		}
	}
	
	public static PrivateKeyInfo getInstance(ASN1TaggedObject obj, boolean explicit){
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}

	public static PrivateKeyInfo getInstance(Object o){
		if(o instanceof PrivateKeyInfo)
			return (PrivateKeyInfo)o;

		if(o instanceof ASN1Sequence){
			return new PrivateKeyInfo((ASN1Sequence)o);
		}

		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public Attributes getAttributes(){
		return this.attributes;
	}

	public ASN1OctetString getPrivateKey(){
		return this.privateKey;
	}

	public AlgorithmIdentifier getPrivateKeyAlgorithm(){
		return this.privateKeyAlgorithm;
	}

	public DERInteger getVersion(){
		return this.version;
	}

	@Override
	public DERObject toASN1Object(){
		ASN1EncodableVector		vector= new ASN1EncodableVector();
		vector.add(version);
		vector.add(privateKeyAlgorithm);
		vector.add(privateKey);
		// Uses tag 0 with the same false flag that parsing uses, so this method's output parses
		// back through the four-element branch of the sequence constructor.
		if(attributes != null) vector.add(new DERTaggedObject(false, 0, attributes));
		return new DERSequence(vector);
	}
}
