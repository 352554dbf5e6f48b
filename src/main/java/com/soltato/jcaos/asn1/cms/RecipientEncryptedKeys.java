/*
 * Keeps an ordered list of recipient encrypted keys that can be built empty and added to, or
 * parsed from a sequence. Parsed elements are stored unconverted and only turned into
 * RecipientEncryptedKey objects when get is called. toASN1Object encodes the list in insertion
 * order.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;

public class RecipientEncryptedKeys extends ASN1Encodable {
	ASN1EncodableVector recipientEncryptedKeys = null;
	
	public RecipientEncryptedKeys(){
		recipientEncryptedKeys = new ASN1EncodableVector();
	}
	
	public RecipientEncryptedKeys(ASN1Sequence seq) {
		recipientEncryptedKeys = new ASN1EncodableVector();
		
		// Elements are copied as is. An empty sequence gives size 0, and a malformed entry only
		// fails later when get reaches it.
		for(int i=0;i < seq.size();i++){
			recipientEncryptedKeys.add(seq.getObjectAt(i));
		}
	}
		
	public static RecipientEncryptedKeys getInstance(ASN1TaggedObject obj, boolean explicit){
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}
	
	public static RecipientEncryptedKeys getInstance(Object obj){
		if(obj instanceof RecipientEncryptedKeys){
			return (RecipientEncryptedKeys)obj;
		}
		
		if(obj instanceof ASN1Sequence){
			return new RecipientEncryptedKeys((ASN1Sequence)obj);
		}
		
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}
	
	public void add(RecipientEncryptedKey recEnKey){
		recipientEncryptedKeys.add(recEnKey);
	}
	
	public RecipientEncryptedKey get(int idx){
		// Converts on each call, so a stored RecipientEncryptedKey is returned as is and a raw
		// sequence is parsed again.
		return RecipientEncryptedKey.getInstance(recipientEncryptedKeys.get(idx));
	}
	
	public int size(){
		return recipientEncryptedKeys.size();
	}
	
	@Override
	public DERObject toASN1Object() {
		// The vector is encoded directly, so the element order is the order of parsing or of add
		// calls.
		return new DERSequence(recipientEncryptedKeys);
	}    
}
