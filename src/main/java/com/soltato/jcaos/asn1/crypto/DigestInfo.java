/*
 * Represents the PKCS#1 DigestInfo pair of a digest algorithm and the digest bytes. It is built
 * either from a decoded two-element ASN1Sequence or from an AlgorithmIdentifier and a raw byte
 * array. Both constructors fill the same two fields, the getters hand them out unchanged, and
 * toASN1Object writes them back in the order the sequence constructor reads them.
 */
package com.soltato.jcaos.asn1.crypto;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.resources.Resource;

/**
 *
 * [참고문서] PKCS#1 v2.0 - RSA encryption standard
 * <pre>
 * DigestInfo ::= SEQUENCE{
 *      digestAlgorithm DigestAlgorithmIdentifier,
 *      digest          Digest
 * }
 * Digest ::= OCTETSTRING
 * </pre>
 */
public class DigestInfo extends ASN1Encodable {
    AlgorithmIdentifier digestAlgorithm = null;
    ASN1OctetString digest = null;

    public DigestInfo(ASN1Sequence seq) {
        // Any count other than two is rejected before either element is read, so a sequence with
        // extra trailing items does not partly succeed.
        if(seq.size() != 2)
            throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("DigestInfo"));

        this.digestAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(0));
        this.digest = ASN1OctetString.getInstance(seq.getObjectAt(1));
    }

    public DigestInfo(AlgorithmIdentifier digestAlgorithm, byte[] digest) {
        this.digestAlgorithm = digestAlgorithm;
        // The byte array is wrapped in a DEROctetString here, so getDigest returns an
        // ASN1OctetString just as it does for the parsed form.
        this.digest = new DEROctetString(digest);
    }

    public static DigestInfo getInstance(
        ASN1TaggedObject   obj,
        boolean            explicit
    ) {
        // Unlike the Object overload, this always builds a new instance from the unwrapped
        // sequence.
        return new DigestInfo(ASN1Sequence.getInstance(obj, explicit));
    }

    public static DigestInfo getInstance(Object obj) {
        if (obj instanceof DigestInfo)
            return (DigestInfo)obj;
        else if (obj instanceof ASN1Sequence)
            return new DigestInfo((ASN1Sequence)obj);

        throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
    }

    public ASN1OctetString getDigest() {
        return digest;
    }

    public AlgorithmIdentifier getDigestAlgorithm() {
        return digestAlgorithm;
    }

    public DERObject toASN1Object() {
        ASN1EncodableVector ev = new ASN1EncodableVector();
        ev.add(digestAlgorithm);
        ev.add(digest);

        return new DERSequence(ev);
    }
}
