/*
 * Stores a list of OtherPrimeInfo entries that encodes as a DER SEQUENCE. Entries come from a
 * parsed sequence, copied by index without conversion, or from add. get converts the element at an
 * index through OtherPrimeInfo.getInstance each time it is called.
 */
package com.soltato.jcaos.asn1.crypto;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;

/**
 *
 * [참고문서] RFC8017 - PKCS #1: RSA Cryptography Specifications Version 2.2
 * <pre>
 * OtherPrimeInfos ::= SEQUENCE SIZE(1..MAX) OF OtherPrimeInfo
 * </pre>
 */
public class OtherPrimeInfos
    extends ASN1Encodable
{
    /**
     * Initialised at declaration, so both constructors start with an empty vector; an instance
     * from the no-argument form encodes as an empty SEQUENCE until add is used.
     */
    ASN1EncodableVector otherPrimeInfos = new ASN1EncodableVector();

    public OtherPrimeInfos() {}

    public OtherPrimeInfos(ASN1Sequence seq) {
        for(int i = 0; i < seq.size(); i++) {
            otherPrimeInfos.add(seq.getObjectAt(i));
        }
    }

    public static OtherPrimeInfos getInstance(Object obj) {
        if(obj instanceof OtherPrimeInfos) {
            return (OtherPrimeInfos)obj;
        }

        if(obj instanceof ASN1Sequence) {
            return new OtherPrimeInfos((ASN1Sequence)obj);
        }

        throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
    }

    public void add(OtherPrimeInfo oi) {
        otherPrimeInfos.add(oi);
    }

    public OtherPrimeInfo get(int i) {
        return OtherPrimeInfo.getInstance(otherPrimeInfos.get(i));
    }

    public int size() {
        return otherPrimeInfos.size();
    }

    public DERObject toASN1Object() {
        return new DERSequence(otherPrimeInfos);
    }
}
