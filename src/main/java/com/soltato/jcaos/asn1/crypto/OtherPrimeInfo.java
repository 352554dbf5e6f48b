/*
 * Models one extra RSA prime entry of PKCS#1 multi-prime keys with its prime, exponent and
 * coefficient integers. Values come from a decoded three-element sequence read strictly by
 * position, or from three byte arrays, each wrapped in a DERInteger. The getters return the stored
 * DERIntegers, and toASN1Object writes them in the prime, exponent, coefficient order the sequence
 * constructor expects.
 */
package com.soltato.jcaos.asn1.crypto;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;

/**
 *
 * [참고문서] RFC8017 - PKCS #1: RSA Cryptography Specifications Version 2.2
 * <pre>
 * OtherPrimeInfo ::= SEQUENCE{
 *      prime INTEGER, --ni
 *      exponent INTEGER, --di
 *      coefficient INTEGER -- ti
 * }
 * </pre>
 */

public class OtherPrimeInfo
    extends ASN1Encodable
{
    DERInteger prime = null;
    DERInteger exponent = null;
    DERInteger coefficient = null;

    public OtherPrimeInfo(ASN1Sequence seq) {
        // Exactly three elements are required; a sequence of two or four is rejected before
        // conversion, which keeps the positional reads below in range.
        if(seq.size() != 3)
            throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("OtherPrimeInfo"));

        this.prime = DERInteger.getInstance(seq.getObjectAt(0));
        this.exponent = DERInteger.getInstance(seq.getObjectAt(1));
        this.coefficient = DERInteger.getInstance(seq.getObjectAt(2));
    }

    public OtherPrimeInfo(byte[] prime, byte[] exponent, byte[] coefficient) {

        this.prime = new DERInteger(prime);
        this.exponent = new DERInteger(exponent);
        this.coefficient = new DERInteger(coefficient);
    }

    /**
     * Always builds a new object from the sequence unwrapped according to isExplicit, without the
     * type shortcut of the Object overload.
     */
    public static OtherPrimeInfo getInstance(ASN1TaggedObject obj, boolean isExplicit) {
        return new OtherPrimeInfo(ASN1Sequence.getInstance(obj, isExplicit));
    }

    public static OtherPrimeInfo getInstance(Object obj) {
        if(obj instanceof OtherPrimeInfo) {
            return (OtherPrimeInfo)obj;
        }

        if(obj instanceof ASN1Sequence) {
            return new OtherPrimeInfo((ASN1Sequence)obj);
        }

        throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
    }

    public DERInteger getCoefficient() {
        return coefficient;
    }

    public DERInteger getExponent() {
        return exponent;
    }

    public DERInteger getPrime() {
        return prime;
    }

    public DERObject toASN1Object(){
        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(prime);
        v.add(exponent);
        v.add(coefficient);

        return new DERSequence(v);
    }
}
