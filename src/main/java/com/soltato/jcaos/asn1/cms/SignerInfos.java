/*
 * Keeps the SignerInfo entries of a CMS SET OF in a growable vector. A parsed ASN1Set is copied
 * element by element, add appends new entries, get converts one stored element to a SignerInfo on
 * each call, and toASN1Object wraps the whole vector in a DERSet.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Set;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSet;
import com.soltato.jcaos.resources.Resource;

/**
 *
 * [참고문서] RFC5652 - Cryptographic Message Syntax (CMS)
 * <pre>
 * SignerInfos ::= SET OF SignerInfo
 * </pre>
 */
public class SignerInfos extends ASN1Encodable {
    ASN1EncodableVector signerInfos = null;

    public SignerInfos() {
        this.signerInfos = new ASN1EncodableVector();
    }

    /**
     * Element references are copied in set order without being converted, so entries only become
     * SignerInfo objects when get reads them.
     */
    public SignerInfos(ASN1Set signerInfos) {
        this.signerInfos = new ASN1EncodableVector();

        for (int i = 0; i < signerInfos.size(); i++)
            this.signerInfos.add(signerInfos.getObjectAt(i));
    }

    public static SignerInfos getInstance(
        ASN1TaggedObject   obj,
        boolean            explicit
    ) {
        return getInstance(ASN1Set.getInstance(obj, explicit));
    }

    public static SignerInfos getInstance(Object obj) {
        // An existing SignerInfos is returned as is, not copied; null and any other type fall
        // through to the exception.
        if (obj instanceof SignerInfos)
            return (SignerInfos)obj;
        else if (obj instanceof ASN1Set) {
            return new SignerInfos((ASN1Set)obj);
        }

        throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
    }

    public void add(SignerInfo si) {
        signerInfos.add(si);
    }

    public SignerInfo get(int i) {
        return SignerInfo.getInstance(signerInfos.get(i));
    }

    public int size() {
        return signerInfos.size();
    }

    public DERObject toASN1Object() {
        return new DERSet(signerInfos);
    }
}
