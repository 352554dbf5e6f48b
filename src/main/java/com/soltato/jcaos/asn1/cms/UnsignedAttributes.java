/*
 * Collects the unsigned attributes of a CMS signer as a vector that encodes as a DER SET. The set
 * constructor copies elements by index, add appends Attribute values, and toASN1Object passes the
 * vector to DERSet in insertion order.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Set;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSet;
import com.soltato.jcaos.resources.Resource;

/**
 *
 * [참고문서] RFC5652 - Cryptographic Message Syntax (CMS)
 * <pre>
 * UnsignedAttributes ::= SET SIZE (1..MAX) OF Attribute
 * </pre>
 */

public class UnsignedAttributes extends ASN1Encodable {
    ASN1EncodableVector unsignedAttrs = null;

    public UnsignedAttributes() {
        this.unsignedAttrs = new ASN1EncodableVector();
    }

    public UnsignedAttributes(ASN1Set unsignedAttrs) {
        this.unsignedAttrs = new ASN1EncodableVector();

        // Elements are stored as they come from the set and only go through Attribute.getInstance
        // inside get, so each get call converts its element again.
        for (int i = 0; i < unsignedAttrs.size(); i++)
            this.unsignedAttrs.add(unsignedAttrs.getObjectAt(i));
    }

    public static UnsignedAttributes getInstance(
        ASN1TaggedObject   obj,
        boolean            explicit
    ) {
        return getInstance(ASN1Set.getInstance(obj, explicit));
    }

    public static UnsignedAttributes getInstance(Object obj) {
        // Returns the same instance rather than a copy, so later add calls on the result change
        // the caller's object; null and other types reach the exception.
        if (obj instanceof UnsignedAttributes)
            return (UnsignedAttributes)obj;
        else if (obj instanceof ASN1Set) {
            return new UnsignedAttributes((ASN1Set)obj);
        }

        throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
    }

    public void add(Attribute attr) {
        unsignedAttrs.add(attr);
    }

    public Attribute get(int i) {
        return Attribute.getInstance(unsignedAttrs.get(i));
    }

    public int size() {
        return unsignedAttrs.size();
    }

    public DERObject toASN1Object() {
        return new DERSet(unsignedAttrs);
    }
}
