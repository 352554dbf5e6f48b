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
 * SignedData class.
 * This class satisfies below ASN.1 syntax.
 * <pre>
 * SignedData ::= SEQUENCE {
 *   version CMSVersion,
 *   digestAlgorithms DigestAlgorithmIdentifiers,
 *   encapContentInfo EncapsulatedContentInfo,
 *   certificates [0] IMPLICIT CertificateSet OPTIONAL,
 *   crls [1] IMPLICIT CertificateRevocationLists OPTIONAL,
 *   signerInfos SignerInfos }
 * </pre>
 * 
 * @see com.soltato.jcaos.asn1.ASN1Encodable
 * @see com.soltato.jcaos.asn1.cms.CMSVersion
 * @see com.soltato.jcaos.asn1.cms.DigestAlgorithmIdentifiers
 * @see com.soltato.jcaos.asn1.cms.EncapsulatedContentInfo
 * @see com.soltato.jcaos.asn1.cms.CertificateSet
 */
public class SignedData extends ASN1Encodable {
    /**
     * encapContentInfo and contentInfo are alternatives for the same position. When both are set,
     * toASN1Object writes only encapContentInfo.
     */
    DERInteger version = null;
    DigestAlgorithmIdentifiers digestAlgorithms = null;
    EncapsulatedContentInfo encapContentInfo = null;
    ContentInfo contentInfo = null;
    CertificateSet certificates = null;

    SignerInfos signerInfos = null;

    /**
     * Constructor.
     */
    public SignedData() {
    }

    /**
     * Constructor.
     * @param seq <code>ASN1Sequence</code>
     */
    public SignedData(ASN1Sequence seq) {
        // Four mandatory elements (version, digestAlgorithms, content, signerInfos) plus at most
        // two optional tagged ones give a size of 4 to 6.
        if ((seq.size() < 4) || (seq.size() > 6))
            throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("SignedData"));

        // size counts the optional elements not yet consumed. For example, a 6 element sequence
        // starts with size 2.
        int size = seq.size() - 4, index = 0;

        this.version = CMSVersion.getInstance(seq.getObjectAt(index++));
        this.digestAlgorithms = DigestAlgorithmIdentifiers.getInstance(seq.getObjectAt(index++));

        // falls back to ContentInfo when the element is not an EncapsulatedContentInfo
        try {
            // Any exception from EncapsulatedContentInfo parsing triggers the fallback, not only a
            // type mismatch. An exception from ContentInfo.getInstance propagates to the caller.
            this.encapContentInfo = EncapsulatedContentInfo.getInstance(seq.getObjectAt(index));
        } catch (Exception ex) {
            this.contentInfo = ContentInfo.getInstance(seq.getObjectAt(index));
        }
        // The index advances past the content element whichever of the two parses succeeded.
        index++;

        ASN1TaggedObject tobj = null;

        if (size > 0) {
            // When optional elements exist, the element after the content must be tagged. Any
            // other type fails the cast with ClassCastException rather than
            // IllegalArgumentException.
            tobj = (ASN1TaggedObject)seq.getObjectAt(index);

            if (tobj.getTagNo() == 0) {
                // certificates is implicitly tagged [0]. Decrementing size leaves only the crls
                // slot to account for.
                this.certificates = CertificateSet.getInstance((ASN1TaggedObject)seq.getObjectAt(index++), false);
                size--;
            }
        }

        // A crls element tagged [1] is rejected outright rather than skipped.
        if ((size > 0) && (((ASN1TaggedObject)seq.getObjectAt(index)).getTagNo() == 1))
            throw new IllegalArgumentException(Resource.getErrMsg_NotSupported("crls"));

        this.signerInfos = SignerInfos.getInstance(seq.getObjectAt(index++));

        // Non-zero means an optional slot was not consumed. For example, 5 elements with no [0]
        // certificates leave size at 1 and are rejected here.
        if (size != 0)
            throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("SignedData"));
    }

    /**
     * Creates new object.
     * @param obj <code>ASN1TaggedObject</code>
     * @param isExplicit <code>boolean</code>
     * @return <code>SignedData</code>
     */
    public static SignedData getInstance(ASN1TaggedObject obj, boolean isExplicit) {
        return getInstance(ASN1Sequence.getInstance(obj, isExplicit));
    }

    /**
     * Creates new object.
     * @param obj <code>Object</code>
     * @return <code>SignedData</code>
     */
    public static SignedData getInstance(Object obj) {
        if (obj instanceof SignedData) {
            return (SignedData)obj;
        } else if (obj instanceof ASN1Sequence) {
            return new SignedData((ASN1Sequence)obj);
        }

        throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
    }

    /**
     * Returns certificate set.
     * @return <code>CertificateSet</code> {@link #certificates}
     * @see com.soltato.jcaos.asn1.cms.CertificateSet
     */
    public CertificateSet getCertificates() {
        return this.certificates;
    }

    /**
     * Returns content info.
     * @return <code>ContentInfo</code> {@link #contentInfo}
     * @see com.soltato.jcaos.asn1.cms.ContentInfo
     */
    public ContentInfo getContentInfo() {
        return this.contentInfo;
    }

    /**
     * Returns digest algorithm identifiers.
     * @return <code>DigestAlgorithmIdentifiers</code> {@link #digestAlgorithms}
     * @see com.soltato.jcaos.asn1.cms.DigestAlgorithmIdentifiers
     */
    public DigestAlgorithmIdentifiers getDigestAlgorithms() {
        return this.digestAlgorithms;
    }

    /**
     * Returns encapsulated content info.
     * @return <code>EncapsulatedContentInfo</code> {@link #encapContentInfo}
     * @see com.soltato.jcaos.asn1.cms.EncapsulatedContentInfo
     */
    public EncapsulatedContentInfo getEncapContentInfo() {
        return this.encapContentInfo;
    }

    /**
     * Returns signer infos.
     * @return <code>SignerInfos</code> {@link #signerInfos}
     * @see com.soltato.jcaos.asn1.cms.SignerInfos
     */
    public SignerInfos getSignerInfos() {
        return this.signerInfos;
    }

    /**
     * Returns version.
     * @return <code>DERInteger</code> {@link #version}
     */
    public DERInteger getVersion() {
        return this.version;
    }

    /**
     * Sets certificate set.
     * @param certs {@link #certificates}
     * @see com.soltato.jcaos.asn1.cms.CertificateSet
     */
    public void setCertificates(CertificateSet certs) {
        this.certificates = certs;
    }

    public void setContentInfo(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }
    /**
     * Sets digest algorithm identifiers.
     * @param digestAlgs {@link #digestAlgorithms}
     * @see com.soltato.jcaos.asn1.cms.DigestAlgorithmIdentifiers
     */
    public void setDigestAlgorithms(DigestAlgorithmIdentifiers digestAlgs) {
        this.digestAlgorithms = digestAlgs;
    }

    /**
     * Sets encapsulated content info.
     * @param contentInfo {@link #encapContentInfo}
     * @see com.soltato.jcaos.asn1.cms.EncapsulatedContentInfo
     */
    public void setEncapContentInfo(EncapsulatedContentInfo contentInfo) {
        this.encapContentInfo = contentInfo;
    }

    /**
     * Sets signer infos.
     * @param signerInfos {@link #signerInfos}
     * @see com.soltato.jcaos.asn1.cms.SignerInfos
     */
    public void setSignerInfos(SignerInfos signerInfos) {
        this.signerInfos = signerInfos;
    }

    /**
     * Sets version.
     * @param version {@link #version}
     */
    public void setVersion(int version) {
        // The version is stored as a CMSVersion. The field type is DERInteger, so getVersion
        // returns it as a DERInteger.
        this.version = new CMSVersion(version);
    }

    /**
     * Returns ASN.1 object.
     * @return <code>DERObject</code>
     */
    public DERObject toASN1Object() {
        // Elements are added in the ASN.1 SEQUENCE order, because the decoder reads them by
        // position.
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(this.version);
        v.add(this.digestAlgorithms);

        if (this.encapContentInfo != null) {
            v.add(this.encapContentInfo);
        } else {
            v.add(this.contentInfo);
        }

        // Written with implicit tag [0] to match the implicit read in the constructor. crls are
        // never written.
        if (this.certificates != null)
            v.add(new DERTaggedObject(false, 0, this.certificates));
        
        v.add(this.signerInfos);
        return new DERSequence(v);
    }
}
