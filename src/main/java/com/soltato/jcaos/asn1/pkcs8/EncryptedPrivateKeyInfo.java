/*
 * Represents an encrypted private key as a two-element ASN.1 sequence: the encryption algorithm
 * identifier, then the ciphertext as an octet string. The byte-array constructor wraps the
 * ciphertext for encoding, and the sequence constructor reads both fields back by position.
 * toASN1Object writes them in that same order, so parsing its output recovers the same two fields.
 */
package com.soltato.jcaos.asn1.pkcs8;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.resources.Resource;

public class EncryptedPrivateKeyInfo extends ASN1Encodable{
	AlgorithmIdentifier		encryptionAlgorithm= null;
	ASN1OctetString		encryptedData= null;
	
	public EncryptedPrivateKeyInfo(AlgorithmIdentifier encryptionAlgorithm, byte[] encryptedData){
		this.encryptionAlgorithm= encryptionAlgorithm;
		this.encryptedData= new DEROctetString(encryptedData);
	}
	public EncryptedPrivateKeyInfo(ASN1Sequence seq){
		// Exactly two elements are required because neither field is optional; any other count is
		// rejected before reading.
		if(seq.size() != 2)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("EncryptedPrivateKeyInfo"));

		int		o= 0;
		encryptionAlgorithm= AlgorithmIdentifier.getInstance(seq.getObjectAt(o++));
		encryptedData= ASN1OctetString.getInstance(seq.getObjectAt(o++));
	}
	public static EncryptedPrivateKeyInfo getInstance(Object o){
		if(o instanceof EncryptedPrivateKeyInfo)
			return (EncryptedPrivateKeyInfo)o;

		if(o instanceof ASN1Sequence){
			return new EncryptedPrivateKeyInfo((ASN1Sequence)o);
		}

		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	/**
	 * Unwraps the tagged object into a sequence using the given explicit flag, then parses it the
	 * same way getInstance does.
	 */
	public static EncryptedPrivateKeyInfo getInstnace(ASN1TaggedObject obj, boolean explicit){
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}
	
	public ASN1OctetString getEncryptedData(){
		return this.encryptedData;
	}

	public AlgorithmIdentifier getEncryptionAlgorithm(){
		return this.encryptionAlgorithm;
	}
	
	public DERObject toASN1Object(){
		ASN1EncodableVector		vector= new ASN1EncodableVector();
		vector.add(encryptionAlgorithm);
		vector.add(encryptedData);
		return new DERSequence(vector);
	}
}
