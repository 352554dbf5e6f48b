package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Choice;
import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.resources.Resource;

/**
 * Signer identifier class.
 * This class satisfies below ASN.1 syntax.
 * <pre>
 * SignerIdentifier ::= CHOICE {
 *   issuerAndSerialNumber IssuerAndSerialNumber,
 *   subjectKeyIdentifier [0] SubjectKeyIdentifier }
 * </pre>
 * 
 * @see com.soltato.jcaos.asn1.ASN1Choice
 */
public class SignerIdentifier extends ASN1Encodable implements ASN1Choice {
    /**
     * Holds either an IssuerAndSerialNumber or an octet string containing the subject key
     * identifier.
     */
    DEREncodable signerId = null;

    /**
     * Constructor.
     * @param signerId <code>DEREncodable</code> : <code>DEROctetString</code> or <code>IssuerAndSerialNumber</code>
     */
    public SignerIdentifier(DEREncodable signerId) {
        // Accepts any DEREncodable. toASN1Object tags anything that is not an
        // IssuerAndSerialNumber as [0].
        this.signerId = signerId;
    }

    /**
     * Constructor.
     * @param signerId <code>IssuerAndSerialNumber</code>
     */
    public SignerIdentifier(IssuerAndSerialNumber signerId) {
        this.signerId = signerId;
    }

    /**
     * Constructor.
     * @param signerId SKI
     */
    public SignerIdentifier(byte signerId[]) {
        this.signerId = new DEROctetString(signerId);
    }

    /**
     * Creates new object.
     * @param obj <code>Object</code>
     * @return <code>SignerIdentifier</code>
     */
    public static SignerIdentifier getInstance(Object obj) {
        if (obj instanceof SignerIdentifier) {
            return (SignerIdentifier)obj;
        } else if (obj instanceof IssuerAndSerialNumber) {
            return new SignerIdentifier((IssuerAndSerialNumber)obj);
        } else if (obj instanceof ASN1Sequence) {
            // An untagged SEQUENCE is read as issuerAndSerialNumber, the only untagged
            // alternative.
            return new SignerIdentifier(IssuerAndSerialNumber.getInstance(obj));
        } else if (obj instanceof DEROctetString) {
            // A bare octet string is also accepted. It is rewrapped, so the encoded output still
            // carries tag [0].
            return new SignerIdentifier(((DEROctetString)obj).getOctets());
        } else if (obj instanceof ASN1TaggedObject) {
            // The tag number is not checked here. Any tagged object is read as an implicitly
            // tagged octet string.
            return new SignerIdentifier(
                    DEROctetString.getInstance((ASN1TaggedObject)obj, false).getOctets());
        }

        throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
    }

    /**
     * Returns signer id.
     * @return <code>DEREncodable</code> {@link #signerId}
     */
    public DEREncodable getSignerId() {
        return this.signerId;
    }

    /**
     * Returns ASN.1 object.
     * @return <code>DERObject</code>
     */
    public DERObject toASN1Object() {
        if (this.signerId instanceof IssuerAndSerialNumber)
            return ((IssuerAndSerialNumber)this.signerId).toASN1Object();

        // The subject key identifier is written implicitly tagged as [0], matching the implicit
        // read in getInstance.
        return new DERTaggedObject(false, 0, this.signerId);
    }
}
