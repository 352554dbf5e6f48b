/*
 * Holds a list of algorithm identifiers that encodes as a DER SET. Decoded set elements are stored
 * raw. Each get converts its element through AlgorithmIdentifier.getInstance, so callers receive
 * AlgorithmIdentifier values whether an entry came from decoding or from add.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Set;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSet;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.resources.Resource;

/**
* PKCS #7<br />
* <br />
* RFC3852<br />
* DigestAlgorithmIdentifier ::= AlgorithmIdentifier
*/
public class DigestAlgorithmIdentifiers extends ASN1Encodable {
	
	ASN1EncodableVector digestAlgIds = null;
        
	public DigestAlgorithmIdentifiers() {
		// The list starts empty so add can be called at once.
		digestAlgIds = new ASN1EncodableVector();
	}
	
	public DigestAlgorithmIdentifiers(ASN1Set as) {
		this.digestAlgIds = new ASN1EncodableVector();
		// Elements are copied in set order without inspecting them; conversion to
		// AlgorithmIdentifier is left to get.
		for(int i=0; i<as.size(); i++)
			this.digestAlgIds.add(as.getObjectAt(i));
	}
	
	public static DigestAlgorithmIdentifiers getInstance(ASN1TaggedObject taggedObj, boolean exp) {
            ASN1Set as = ASN1Set.getInstance(taggedObj, exp);
            return DigestAlgorithmIdentifiers.getInstance(as);
	}
	
	/**
	 * Existing instances are returned as they are and sets are wrapped; other types, including
	 * null, throw IllegalArgumentException.
	 */
	public static DigestAlgorithmIdentifiers getInstance(Object obj) {
		if(obj instanceof DigestAlgorithmIdentifiers)
			return (DigestAlgorithmIdentifiers)obj;
		
		if(obj instanceof ASN1Set)
			return new DigestAlgorithmIdentifiers((ASN1Set)obj);
		
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}
	
	public void add(AlgorithmIdentifier digestAlgId) {
		digestAlgIds.add(digestAlgId);
	}
	
	public AlgorithmIdentifier get(int index) {
		return AlgorithmIdentifier.getInstance(this.digestAlgIds.get(index));
	}
	
	public int size() {
		return this.digestAlgIds.size();
	}

	public DERObject toASN1Object() {
		// The current list is encoded on each call, so identifiers added after decoding are
		// included.
		return new DERSet(this.digestAlgIds);
	}
}
