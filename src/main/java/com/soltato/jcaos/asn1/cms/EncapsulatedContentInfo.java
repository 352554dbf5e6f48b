/*
 * Carries an encapsulated content type OID and an optional content octet string that is encoded
 * under an explicit [0] tag. The sequence constructor accepts one or two elements and unwraps the
 * tag as explicit. The string constructor always supplies content. toASN1Object omits the tagged
 * element when content is absent, which happens only for decoded one-element input.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.resources.Resource;

/**
* PKCS #7<br />
* <br />
* RFC3852<br />
* EncapsulatedContentInfo ::= SEQUENCE {
*   eContentType ContentType,
*   eContent 
*       [0] EXPLICIT OCTET STRING 
*           OPTIONAL }
*/
public class EncapsulatedContentInfo extends ASN1Encodable {
    DERObjectIdentifier eContentType = null;
    ASN1OctetString eContent = null;

	
    public EncapsulatedContentInfo(ASN1Sequence seq) {
        // eContent is OPTIONAL, so a one-element, type-only sequence is valid; zero elements, or
        // more than two, are not.
        if(seq.size() < 1 || seq.size() > 2)
            throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("EncapsulatedContentInfo"));
		
        this.eContentType = DERObjectIdentifier.getInstance(seq.getObjectAt(0));
		
        if(seq.size() == 2) {
            // A tag number other than 0 is refused; for example a [2] element fails with the tag
            // error for "eContent".
            if(((DERTaggedObject)seq.getObjectAt(1)).getTagNo() != 0)
		throw new IllegalArgumentException(Resource.getErrMsg_InvalidTagNo("eContent", 0));
            // true reads the tag as explicit, so the octet string is the tagged object's inner
            // element.
            this.eContent = ASN1OctetString.getInstance((ASN1TaggedObject)seq.getObjectAt(1), true);
        }
    }

    public EncapsulatedContentInfo(String oid, byte[] content) {
        this.eContentType = new DERObjectIdentifier(oid);
        // Content is always set here, so instances from this constructor always encode two
        // elements.
        this.eContent = new DEROctetString(content);
    }

    public static EncapsulatedContentInfo getInstance(ASN1TaggedObject ATagged, boolean exp) {
        return EncapsulatedContentInfo.getInstance(ASN1Sequence.getInstance(ATagged, exp)); 
    }

    public static EncapsulatedContentInfo getInstance(Object obj) {
        if(obj instanceof EncapsulatedContentInfo)
            return (EncapsulatedContentInfo)obj;
        if(obj instanceof ASN1Sequence)
            return new EncapsulatedContentInfo((ASN1Sequence)obj);
        throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
    }
	
    public ASN1OctetString getEContent() {
        return this.eContent;
    }
	
    public DERObjectIdentifier getEContentType() {
        return this.eContentType;
    }
	
    public DERObject toASN1Object() {
        ASN1EncodableVector x = new ASN1EncodableVector();
        x.add(this.eContentType);
        // Null content means none was present in the decoded input, so only the type is written.
        if(this.eContent != null)
            x.add(new DERTaggedObject(0, this.eContent));
		
        return new DERSequence(x);
    }
}
