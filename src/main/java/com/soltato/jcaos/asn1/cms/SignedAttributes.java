package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DERSet;
import com.soltato.jcaos.oid.OIDCms;
import com.soltato.jcaos.resources.Resource;

/**
 * SignedAttributes class.
 * This class satisfies below ASN.1 syntax.
 * SignedAttributes ::= SET SIZE (1..MAX) OF Attribute
 * 
 * @see com.soltato.jcaos.asn1.ASN1Encodable
 * @see com.soltato.jcaos.asn1.cms.Attribute
 */
public class SignedAttributes extends ASN1Encodable {
    /**
     * Shared type identifiers for lookups through get(DERObjectIdentifier).
     */
    public static final DERObjectIdentifier ContentType = new DERObjectIdentifier(OIDCms.id_contentType);
    public static final DERObjectIdentifier MessageDigest = new DERObjectIdentifier(OIDCms.id_messageDigest);
    public static final DERObjectIdentifier SigningTime = new DERObjectIdentifier(OIDCms.id_signingTime);

    ASN1EncodableVector signedAttrs = null;

    /**
     * Constructor.
     */
    public SignedAttributes() {
        this.signedAttrs = new ASN1EncodableVector();
    }

    /**
     * Constructor.
     * @param seq <code>ASN1Sequence</code>
     */
    public SignedAttributes(ASN1Sequence seq) {
        // Decoding reads the elements as an ASN1Sequence, while toASN1Object writes them out as a
        // DERSet.
        this.signedAttrs = new ASN1EncodableVector();

        // Elements are stored unchecked. Attribute.getInstance parses each one only when get(int)
        // reads it.
        for (int i=0; i<seq.size(); i++)
            this.signedAttrs.add(seq.getObjectAt(i));
    }

    /**
     * Creates new object.
     * @param obj <code>ASN1TaggedObject</code>
     * @param isExplicit <code>boolean</code>
     * @return <code>SignedAttributes</code>
     */
    public static SignedAttributes getInstance(ASN1TaggedObject obj, boolean isExplicit) {
        return getInstance(ASN1Sequence.getInstance(obj, isExplicit));
    }

    /**
     * Creates new object.
     * @param obj <code>Object</code>
     * @return <code>SignedAttributes</code>
     */
    public static SignedAttributes getInstance(Object obj) {
        if (obj instanceof SignedAttributes) {
            return (SignedAttributes)obj;
        } else if (obj instanceof ASN1Sequence) {
            return new SignedAttributes((ASN1Sequence)obj);
        }

        throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
    }

    /**
     * Adds new object.
     * @param attr <code>Attribute</code>
     * @see com.soltato.jcaos.asn1.cms.Attribute
     */
    public void add(Attribute attr) {
        this.signedAttrs.add(attr);
    }

    /**
     * Returns nth object.
     * @param index <code>int</code>
     * @return <code>Attribute</code>
     * @see com.soltato.jcaos.asn1.cms.Attribute
     */
    public Attribute get(int index) {
        return Attribute.getInstance(this.signedAttrs.get(index));
    }

    /**
     * Returns object specified oid.
     * @param oid <code>DERObjectIdentifier</code>
     * @return <code>Attribute</code>
     * @see com.soltato.jcaos.asn1.cms.Attribute
     */
    public Attribute get(DERObjectIdentifier oid) {
        Attribute attr = null;

        // A linear scan in which the first attribute of a matching type wins, so a later duplicate
        // is never returned. Each element is parsed on every call, so a malformed element ahead of
        // the match throws. Returns null when no type matches.
        for (int i=0; i<size(); i++) {
            attr = get(i);

            if (attr.getAttrType().equals(oid))
                return attr;
        }

        return null;
    }

    /**
     * Returns total size of {@link #signedAttrs}.
     * @return {@link #signedAttrs}.size()
     */
    public int size() {
        return this.signedAttrs.size();
    }

    /**
     * Returns ASN.1 object.
     * @return <code>DERObject</code>
     */
    public DERObject toASN1Object() {
        return new DERSet(this.signedAttrs);
    }
}
