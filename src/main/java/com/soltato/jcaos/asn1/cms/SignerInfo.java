package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.resources.Resource;

/**
 * SignerInfo class.
 * This class satisfies below ASN.1 syntax.
 * <pre>
 * SignerInfo ::= SEQUENCE {
 *   version CMSVersion,
 *   sid SignerIdentifier,
 *   digestAlgorithm DigestAlgorithmIdentifier,
 *   signedAttrs [0] IMPLICIT SignedAttributes OPTIONAL,
 *   signatureAlgorithm SignatureAlgorithmIdentifier,
 *   signature SignatureValue,
 *   unsignedAttrs [1] IMPLICIT UnsignedAttributes OPTIONAL }
 * </pre>
 * 
 * @see com.soltato.jcaos.asn1.ASN1Encodable
 */
public class SignerInfo extends ASN1Encodable {
    DERInteger version = null;
    SignerIdentifier sid = null;
    AlgorithmIdentifier digestAlgorithm = null;
    SignedAttributes signedAttrs = null;
    AlgorithmIdentifier signatureAlgorithm = null;
    ASN1OctetString signature = null;
    UnsignedAttributes unsignedAttrs = null;

    /**
     * Constructor.
     */
    public SignerInfo() {
    }

    /**
     * Constructor.
     * @param seq <code>ASN1Sequence</code>
     */
    public SignerInfo(ASN1Sequence seq) {
        // Five mandatory elements plus the optional [0] signedAttrs and [1] unsignedAttrs give a
        // size of 5 to 7.
        if ((seq.size() < 5) || (seq.size() > 7))
            throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("SignerInfo"));

        // size counts the optional elements not yet consumed. For example, a 7 element sequence
        // starts with size 2.
        int size = seq.size() - 5, index = 0;

        this.version = CMSVersion.getInstance(seq.getObjectAt(index++));
        this.sid = SignerIdentifier.getInstance(seq.getObjectAt(index++));
        this.digestAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(index++));

        ASN1TaggedObject tobj = null;

        if (size > 0) {
            // When optional elements exist, the element after digestAlgorithm may be tagged [0]. An
            // untagged element there is left to be read as the signature algorithm.
            tobj = (seq.getObjectAt(index) instanceof ASN1TaggedObject) ? (ASN1TaggedObject)seq.getObjectAt(index) : null;

            if ((tobj != null) && (tobj.getTagNo() == 0)) {
                // signedAttrs is implicitly tagged [0] and read through ASN1Sequence.getInstance.
                this.signedAttrs = SignedAttributes.getInstance((ASN1TaggedObject)seq.getObjectAt(index++), false);
                size--;
            }
        }

        // When no [0] element was present, the index did not advance, so this position is read as
        // the signature algorithm.
        this.signatureAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(index++));
        this.signature = ASN1OctetString.getInstance(seq.getObjectAt(index++));

        if (size > 0) {
            // The remaining optional element must follow the signature and be tagged [1].
            tobj = (ASN1TaggedObject)seq.getObjectAt(index);

            if (tobj.getTagNo() == 1) {
                this.unsignedAttrs = UnsignedAttributes.getInstance((ASN1TaggedObject)seq.getObjectAt(index++), false);
                size--;
            }
        }

        // Non-zero means an optional slot was not consumed. For example, 6 elements where the
        // fourth is untagged leave size at 1 unless the sixth is tagged [1].
        if (size != 0)
            throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("SignerInfo"));
    }

    /**
     * Creates new object.
     * @param obj <code>ASN1TaggedObject</code>
     * @param isExplicit <code>boolean</code>
     * @return <code>SignerInfo</code>
     */
    public static SignerInfo getInstance(ASN1TaggedObject obj, boolean isExplicit) {
        return getInstance(ASN1Sequence.getInstance(obj, isExplicit));
    }

    /**
     * Creates new object.
     * @param obj <code>Object</code>
     * @return <code>SignerInfo</code>
     */
    public static SignerInfo getInstance(Object obj) {
        if (obj instanceof SignerInfo) {
            return (SignerInfo)obj;
        } else if (obj instanceof ASN1Sequence) {
            return new SignerInfo((ASN1Sequence)obj);
        }

        throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
    }

    /**
     * Returns digest algorithm.
     * @return <code>AlgorithmIdentifier</code> {@link #digestAlgorithm}
     */
    public AlgorithmIdentifier getDigestAlgorithm() {
        return this.digestAlgorithm;
    }

    /**
     * Returns signer identifier.
     * @return <code>SignerIdentifier</code> {@link #sid}
     * @see com.soltato.jcaos.asn1.cms.SignerIdentifier
     */
    public SignerIdentifier getSid() {
        return this.sid;
    }

    /**
     * Returns signature.
     * @return <code>ASN1OctetString</code> {@link #signature}
     */
    public ASN1OctetString getSignature() {
        return this.signature;
    }

    /**
     * Returns signature algorithm.
     * @return <code>AlgorithmIdentifier</code> {@link #signatureAlgorithm}
     */
    public AlgorithmIdentifier getSignatureAlgorithm() {
        return this.signatureAlgorithm;
    }

    /**
     * Returns signed attributes.
     * @return <code>SignedAttributes</code> {@link #signedAttrs}
     * @see com.soltato.jcaos.asn1.cms.SignedAttributes
     */
    public SignedAttributes getSignedAttrs() {
        return this.signedAttrs;
    }

    /**
     * Returns unsigned attributes.
     * @return <code>UnsignedAttributes</code> {@link #unsignedAttrs}
     * @see com.soltato.jcaos.asn1.cms.UnsignedAttributes
     */
    public UnsignedAttributes getUnsignedAttrs() {
        return this.unsignedAttrs;
    }

    /**
     * Returns version.
     * @return <code>DERInteger</code> {@link #version}
     */
    public DERInteger getVersion() {
        return this.version;
    }

    /**
     * Sets digest algorithm.
     * @param digestAlgorithm {@link #digestAlgorithm}
     */
    public void setDigestAlgorithm(AlgorithmIdentifier digestAlgorithm) {
        this.digestAlgorithm = digestAlgorithm;
    }

    /**
     * Sets signer identifier.
     * @param sid {@link #sid}
     */
    public void setSid(SignerIdentifier sid) {
        this.sid = sid;
    }

    /**
     * Sets signature.
     * @param signature {@link #signature}
     */
    public void setSignature(byte signature[]) {
        // The bytes are wrapped in a DEROctetString. getSignature returns them as an
        // ASN1OctetString.
        this.signature = new DEROctetString(signature);
    }

    /**
     * Sets signature algorithm.
     * @param algorithmIdentifier {@link #signatureAlgorithm}
     */
    public void setSignatureAlgorithm(AlgorithmIdentifier algorithmIdentifier) {
        this.signatureAlgorithm = algorithmIdentifier;
    }

    /**
     * Sets signed attributes.
     * @param signedAttrs {@link #signedAttrs}
     */
    public void setSignedAttrs(SignedAttributes signedAttrs) {
        this.signedAttrs = signedAttrs;
    }

    /**
     * Sets unsigned attributes.
     * @param unsignedAttrs {@link #unsignedAttrs}
     */
    public void setUnsignedAttrs(UnsignedAttributes unsignedAttrs) {
        this.unsignedAttrs = unsignedAttrs;
    }

    /**
     * Sets version.
     * @param version {@link #version}
     */
    public void setVersion(int version) {
        this.version = new CMSVersion(version);
    }

    /**
     * Returns ASN.1 object.
     * @return <code>DERObject</code>
     */
    public DERObject toASN1Object() {
        // Elements are added in the ASN.1 SEQUENCE order, because the constructor parses them by
        // position.
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(this.version);
        v.add(this.sid);
        v.add(this.digestAlgorithm);

        // The implicit tags [0] and [1] must match those the constructor reads, or a re-encoded
        // SignerInfo will not parse back.
        if (this.signedAttrs != null)
            v.add(new DERTaggedObject(false, 0, this.signedAttrs));

        v.add(this.signatureAlgorithm);
        v.add(this.signature);

        if (this.unsignedAttrs != null)
            v.add(new DERTaggedObject(false, 1, this.unsignedAttrs));

        return new DERSequence(v);
    }
}
