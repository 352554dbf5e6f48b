/*
 * Carries KCDSA domain parameters: the required integers P, Q and G and the optional J, Seed and
 * Count. The sequence constructor reads the optional part by type and position, and the value
 * constructors set fields directly. toASN1Object emits only the non-null optional fields, in the
 * same J, Seed, Count order the parser reads them.
 */
package com.soltato.jcaos.asn1.crypto;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;

/**
 * [참고 문서] OID 프로젝트 - KCDSA Keys and Signatures v2.0<br>
 * <pre>
 * KCDSA-Params ::= SEQUENCE {
 *      p       INTEGER,
 *      q       INTEGER,
 *      g       INTEGER,
 *      j       INTEGER            OPTIONAL,
 *      seed    OCTET STRING       OPTIONAL,
 *      pgCounter       INTEGER    OPTIONAL
 * }
 * </pre>
 */
public class KCDSAParameters
    extends ASN1Encodable
{
    DERInteger  P = null;
    DERInteger  Q = null;
    DERInteger  G = null;
    /**
     * J, Seed and Count stay null when absent; the three-argument constructor leaves them that
     * way, and toASN1Object skips them.
     */
    DERInteger  J = null;
    ASN1OctetString Seed = null;
    DERInteger  Count = null;

    public KCDSAParameters(ASN1Sequence seq) {
        // index points at the next unread optional element, and count holds how many optional
        // elements are still unmatched, 0 to 3 after the size check.
        int index = 3;
        int count = 0;

        if(seq.size() < 3 || seq.size() > 6)
            throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("KCDSAParameters"));

        count = seq.size() - 3;

        P = DERInteger.getInstance(seq.getObjectAt(0));
        Q = DERInteger.getInstance(seq.getObjectAt(1));
        G = DERInteger.getInstance(seq.getObjectAt(2));

        // Each optional field is taken only if the element at index has the expected type, and
        // index advances after J or Seed only when that field is taken, so an absent field
        // consumes nothing. For [p, q, g, OCTET STRING, INTEGER], count starts at 2, J is skipped,
        // Seed takes element 3 and moves index to 4, and Count takes element 4.
        if(count > 0) {
            if(seq.getObjectAt(3) instanceof DERInteger) {
                J = DERInteger.getInstance(seq.getObjectAt(3));
                count--;

                index++;
            }
        }
        if(count > 0) {
            if(seq.getObjectAt(index) instanceof DEROctetString) {
                Seed = DEROctetString.getInstance(seq.getObjectAt(index));
                count--;

                index++;
            }
        }
        if(count > 0) {
            if(seq.getObjectAt(index) instanceof DERInteger) {
                Count = DERInteger.getInstance(seq.getObjectAt(index));
                count--;
            }
        }

        // A leftover element means one did not match its slot. For [p, q, g, OCTET STRING, OCTET
        // STRING], Seed takes element 3 but element 4 is not an integer, so count stays 1 and this
        // throws.
        if(count != 0)
            throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("KCDSAParameters"));
    }

    public KCDSAParameters(DERInteger p, DERInteger q, DERInteger g) {
        this.P = p;
        this.Q = q;
        this.G = g;
    }

    public KCDSAParameters(DERInteger p, DERInteger q, DERInteger g, DERInteger j, ASN1OctetString seed, DERInteger count) {
        this.P = p;
        this.Q = q;
        this.G = g;
        this.J = j;
        this.Seed = seed;
        this.Count = count;
    }

    public static KCDSAParameters getInstance(ASN1TaggedObject obj, boolean isExplicit) {
        return new KCDSAParameters(ASN1Sequence.getInstance(obj, isExplicit));
    }

    public static KCDSAParameters getInstance(Object obj) {
        if(obj instanceof KCDSAParameters) {
            return (KCDSAParameters)obj;
        }

        if(obj instanceof ASN1Sequence) {
            return new KCDSAParameters((ASN1Sequence)obj);
        }

        throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
    }

    public int getBit() {
        byte[] buff = P.getValue().toByteArray();

        int l = 0;
        // A leading zero byte is left out of the count: a 129-byte array starting with 0x00 gives
        // (129 - 1) * 8 = 1024. The result is always a multiple of 8.
        l = (buff[0] == 0x00 ? buff.length - 1 : buff.length) * 8;

        return l;
    }

    public DERInteger getCount() {
        return Count;
    }

    public DERInteger getG() {
        return G;
    }

    public DERInteger getJ() {
        return J;
    }

    public DERInteger getP() {
        return P;
    }

    public DERInteger getQ() {
        return Q;
    }

    public ASN1OctetString getSeed() {
        return Seed;
    }

    public DERObject toASN1Object(){
        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(P);
        v.add(Q);
        v.add(G);

        if(J != null) {
            v.add(J);
        }

        if(Seed != null) {
            v.add(Seed);
        }

        if(Count != null) {
            v.add(Count);
        }

        return new DERSequence(v);
    }
}
