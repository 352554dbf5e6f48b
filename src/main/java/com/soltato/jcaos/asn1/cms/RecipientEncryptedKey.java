/*
 * Pairs a key-agreement recipient identifier with the encrypted key bytes for that recipient, as a
 * two-element sequence. Parsing and encoding use the same order, identifier first and key second,
 * so a decoded object re-encodes to the same layout.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;

public class RecipientEncryptedKey extends ASN1Encodable {
	KeyAgreeRecipientIdentifier rid = null;
	ASN1OctetString encryptedKey = null;
	
	public RecipientEncryptedKey(ASN1Sequence seq) {
		// Both fields are mandatory, so any count other than two throws before parsing starts.
		if(seq.size() != 2)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("RecipientEncryptedKey"));
		
		// Element 0 is converted by KeyAgreeRecipientIdentifier.getInstance, so its own rules
		// decide which forms are accepted.
		rid = KeyAgreeRecipientIdentifier.getInstance(seq.getObjectAt(0));
		encryptedKey = DEROctetString.getInstance(seq.getObjectAt(1));
	}
	
	public RecipientEncryptedKey(KeyAgreeRecipientIdentifier rid, byte[] encryptedKey){
		this.rid = rid;
		// The raw bytes are wrapped in a DER octet string here, so both constructors leave
		// encryptedKey as an ASN1OctetString.
		this.encryptedKey = new DEROctetString(encryptedKey);
	}
		
	public static RecipientEncryptedKey getInstance(ASN1TaggedObject obj, boolean explicit){
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}
	
	public static RecipientEncryptedKey getInstance(Object obj){
		if(obj instanceof RecipientEncryptedKey){
			return (RecipientEncryptedKey)obj;
		}
		
		if(obj instanceof ASN1Sequence){
			return new RecipientEncryptedKey((ASN1Sequence)obj);
		}
		
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}
	
	public ASN1OctetString getEncryptedKey() {
		return encryptedKey;
	}
	
	public KeyAgreeRecipientIdentifier getRid() {
		return rid;
	}

	@Override
	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		
		// Order must match the parsing constructor: identifier at index 0, key at index 1.
		v.add(rid);
		v.add(encryptedKey);
		
		return new DERSequence(v);
	}    
}
