/*
 * Holds a KCDSA signature as its r part, a BIT STRING, and its s part, an INTEGER. The sequence
 * constructor requires exactly two elements and reads them at fixed positions, and the value
 * constructor stores the given objects. toASN1Object writes R then S, the same order parsing
 * expects.
 */
package com.soltato.jcaos.asn1.crypto;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERBitString;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;

/**
 * [참고 문서] KCAC.TS.DSIG : KCDSA Keys and Signatures v2.0<br>
 * <pre>
 * KCDSA-Sig-Value ::= SEQUENCE {
 *      r       BIT STRING,
 *      s       INTEGER
 * }
 * </pre>
 */
public class KCDSASignatureValue
    extends ASN1Encodable
{
    DERBitString R = null;
    DERInteger S = null;

    public KCDSASignatureValue(ASN1Sequence seq) {
        // The size check comes first, so a sequence of the wrong length is rejected before any
        // element is converted.
        if(seq.size() != 2)
            throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("KCDSASignatureValue"));

        this.R = DERBitString.getInstance(seq.getObjectAt(0));
        this.S = DERInteger.getInstance(seq.getObjectAt(1));
    }

    public KCDSASignatureValue(DERBitString r, DERInteger s) {
        this.R = r;
        this.S = s;
    }

    public static KCDSASignatureValue getInstance(ASN1TaggedObject obj, boolean isExplicit) {
        return new KCDSASignatureValue(ASN1Sequence.getInstance(obj, isExplicit));
    }

    public static KCDSASignatureValue getInstance(Object obj) {
        // Already-built instances are returned unchanged; null or any type other than ASN1Sequence
        // ends in IllegalArgumentException.
        if(obj instanceof KCDSASignatureValue) {
            return (KCDSASignatureValue)obj;
        }

        if(obj instanceof ASN1Sequence) {
            return new KCDSASignatureValue((ASN1Sequence)obj);
        }

        throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
    }

    public DERBitString getR() {
        return R;
    }

    public DERInteger getS() {
        return S;
    }

    public DERObject toASN1Object(){
        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(R);
        v.add(S);

        return new DERSequence(v);
    }
}
