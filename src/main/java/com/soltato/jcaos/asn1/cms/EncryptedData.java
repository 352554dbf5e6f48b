/*
 * Models an encrypted-data structure: a version, encrypted content information and optional
 * unprotected attributes under an implicit [1] tag. The sequence constructor decodes two or three
 * elements in fixed order. The object constructors store the values they are given, and the
 * two-argument form passes null for the attributes. toASN1Object writes the version and content
 * info, and adds the attributes with an implicit [1] tag only when they are present.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.resources.Resource;

/**
* RFC 2630<br />
* <pre>
* EncryptedData ::= SEQUENCE {
*       version CMSVersion, 
*       encryptedContentInfo EncryptedContentInfo, 
*       unprotectedAttrs 
*   [1] IMPLICIT UnprotectedAttributes 
*       OPTIONAL }
* </pre>
*/
public class EncryptedData extends ASN1Encodable {
	
    DERInteger version = null;
    EncryptedContentInfo encryptedContentInfo = null;
    UnprotectedAttributes unprotectedAttrs = null;
        
    /**
    * 
    * @param seq
    * @throws IllegalArgumentException
    */
    public EncryptedData(ASN1Sequence seq) {
        // The version and content info are required and the attributes are optional, so only two
        // or three elements are accepted.
        if(seq.size() < 2 || seq.size() > 3)
            throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("EncryptedData"));
		
        // Elements are read in sequence order, so a malformed version fails before the content
        // info is examined.
        this.version = CMSVersion.getInstance(seq.getObjectAt(0));
        this.encryptedContentInfo = EncryptedContentInfo.getInstance(seq.getObjectAt(1));
		
        // A third element must be a tagged object; false reads its tag as implicit, matching the
        // implicit tag written in toASN1Object.
        if(seq.size() == 3)
            this.unprotectedAttrs = UnprotectedAttributes.getInstance((ASN1TaggedObject)seq.getObjectAt(2), false);
    }
	
    /**
    * 
    * @param version
    * @param encryptedContentInfo
    */
    public EncryptedData(CMSVersion version, EncryptedContentInfo encryptedContentInfo) {
        // Passing null means toASN1Object emits only the version and content info.
        this(version, encryptedContentInfo, null);
    }
	
    /**
    * 
    * @param version
    * @param encryptedContentInfo
    * @param unprotectedAttrs
    */
    public EncryptedData(CMSVersion version, EncryptedContentInfo encryptedContentInfo, UnprotectedAttributes unprotectedAttrs) {
        this.version = version;
        this.encryptedContentInfo = encryptedContentInfo;
        this.unprotectedAttrs = unprotectedAttrs;
    }
    
    public static EncryptedData getInstance(ASN1TaggedObject ATagged, boolean exp) {
        return EncryptedData.getInstance(ASN1Sequence.getInstance(ATagged, exp)); 
    }
	
    public static EncryptedData getInstance(Object obj) {
        if(obj instanceof EncryptedData)
            return (EncryptedData)obj;
        if(obj instanceof ASN1Sequence)
            return new EncryptedData((ASN1Sequence)obj);
        throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
    }
	
    public EncryptedContentInfo getEncryptedContentInfo() {
        return this.encryptedContentInfo;
    }
	
    /**
     * Returns null when no attributes were decoded or supplied.
     */
    public UnprotectedAttributes getIunprotectedAttrs() {
        return this.unprotectedAttrs;
    }
	
    public DERInteger getVersion() {
        return this.version;
    }
	
    public DERObject toASN1Object() {
        ASN1EncodableVector x = new ASN1EncodableVector();
        x.add(this.version);
        x.add(this.encryptedContentInfo);
		
        if (this.unprotectedAttrs != null)
            x.add(new DERTaggedObject(false, 1, this.unprotectedAttrs));
		
        return new DERSequence(x);
    }
}
