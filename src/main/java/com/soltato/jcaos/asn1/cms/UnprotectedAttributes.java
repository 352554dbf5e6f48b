/*
 * Keeps CMS unprotected attributes in a growable vector and encodes them as a DER SEQUENCE. Parsed
 * input arrives through getInstance or the sequence constructor, which copy each element of an
 * ASN1Sequence. add appends Attribute objects, and get turns the stored element at an index into
 * an Attribute on every call. The no-argument constructor starts empty, so toASN1Object produces
 * an empty SEQUENCE until add is called.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;

/**
 *
 * [참고문서] RFC5652 - Cryptographic Message Syntax (CMS)
 * <pre>
 * UnprotectedAttributes ::=
 *     SEQUENCE SIZE (1..MAX) OF Attribute
 * </pre>
 */
public class UnprotectedAttributes extends ASN1Encodable {
    ASN1EncodableVector unprotectedAttrs = null;

    public UnprotectedAttributes() {
        this.unprotectedAttrs = new ASN1EncodableVector();
    }

    public UnprotectedAttributes(ASN1Sequence seq) {
        this.unprotectedAttrs = new ASN1EncodableVector();

        for (int i = 0; i < seq.size(); i++)
            unprotectedAttrs.add(seq.getObjectAt(i));
    }

    public static UnprotectedAttributes getInstance(
        ASN1TaggedObject   obj,
        boolean            explicit
    ) {
        // The tagged form unwraps to an ASN1Sequence using the explicit flag, then reuses the
        // Object overload, so the same type dispatch applies.
        return getInstance(ASN1Sequence.getInstance(obj, explicit));
    }

    public static UnprotectedAttributes getInstance(Object obj) {
        if (obj instanceof UnprotectedAttributes)
            return (UnprotectedAttributes)obj;
        else if (obj instanceof ASN1Sequence) {
            return new UnprotectedAttributes((ASN1Sequence)obj);
        }

        throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
    }

    public void add(Attribute attr) {
        unprotectedAttrs.add(attr);
    }

    public Attribute get(int i) {
        return Attribute.getInstance(unprotectedAttrs.get(i));
    }

    public int size() {
        return unprotectedAttrs.size();
    }

    public DERObject toASN1Object() {
        return new DERSequence(unprotectedAttrs);
    }
}
