/*
 * Represents a digest algorithm and the digest bytes as a two-element SEQUENCE. Decoding reads the
 * algorithm through AlgorithmIdentifier.getInstance and the digest through
 * DEROctetString.getInstance. The byte-array constructor wraps raw digest bytes in a DER OCTET
 * STRING. toASN1Object writes the two fields in the same order, algorithm first and digest second,
 * so a decoded instance keeps its layout when re-encoded.
 */
package com.soltato.jcaos.asn1.cms;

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
* PKCS #1<br />
* RFC3447<br />
* <pre>
* DigestInfo ::= SEQUENCE {
* 	digestAlgorithm AlgorithmIdentifier,
*       digest OCTET STRING
* }
* </pre>
*/
public class DigestInfo extends ASN1Encodable {
	
    AlgorithmIdentifier digestAlgorithm = null;
    ASN1OctetString digest = null;

    /**
    * 
    * @param seq
    * @throws IllegalArgumentException
    */
    public DigestInfo(ASN1Sequence seq) {
        // The structure has no optional parts, so any element count other than two is refused.
        if(seq.size() != 2)
            throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("DigestInfo"));
		
        this.digestAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(0));
        // The algorithm is parsed first, so a malformed algorithm fails before the digest element
        // is examined.
        this.digest = DEROctetString.getInstance(seq.getObjectAt(1));
    }

    /**
    * 
    * @param digestAlgorithm
    * @param digest
    */
    public DigestInfo(AlgorithmIdentifier digestAlgorithm, byte[] digest) {
        this.digestAlgorithm = digestAlgorithm;
        // The bytes are wrapped once here; getDigest hands them back as this octet string object,
        // not as a byte array.
        this.digest = new DEROctetString(digest);
    }

    /**
    * 
    * @param ATagged
    * @param exp
    * @return DigestInfo
    */
    public static DigestInfo getInstance(ASN1TaggedObject ATagged, boolean exp) {
        return DigestInfo.getInstance(ASN1Sequence.getInstance(ATagged, exp));
    }

    /**
    * 
    * @param obj
    * @return DigestInfo
    * @throws IllegalArgumentException
    */
    public static DigestInfo getInstance(Object obj) {
        // An instance is returned unchanged and a sequence is decoded; anything else, including
        // null, throws.
        if(obj instanceof DigestInfo)
            return (DigestInfo)obj;
        if(obj instanceof ASN1Sequence)
            return new DigestInfo((ASN1Sequence)obj);
        throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
    }

    public ASN1OctetString getDigest() {
        return this.digest;
    }

    public AlgorithmIdentifier getDigestAlgorithm() {
        return this.digestAlgorithm;
    }

    public DERObject toASN1Object() {
        ASN1EncodableVector x = new ASN1EncodableVector();
        x.add(this.digestAlgorithm);
        // The order follows the definition: algorithm, then digest.
        x.add(this.digest);
		
        return new DERSequence(x);
    }
}
