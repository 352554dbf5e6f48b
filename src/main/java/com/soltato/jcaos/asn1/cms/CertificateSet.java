/*
 * Keeps an ordered list of certificate choices that encodes as a DER SET. Elements from a decoded
 * set are stored raw and converted only on read. get passes the stored element through
 * CertificateChoices.getInstance, so a decoded certificate sequence comes back as a new
 * CertificateChoices on each call, while added entries come back as they were added.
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
* PKCS #7<br />
* <br />
* RFC3852<br />
* CertificateSet ::= SET OF CertificateChoices
*/
public class CertificateSet extends ASN1Encodable {

    ASN1EncodableVector certSet = new ASN1EncodableVector();

    public CertificateSet() {
    }

    public CertificateSet(ASN1Set set) {
        // Elements are copied unchanged; parsing them into CertificateChoices is left to get.
        for (int i = 0; i < set.size(); i++) {
            this.certSet.add(set.getObjectAt(i));
        }
    }

    public static CertificateSet getInstance(ASN1TaggedObject ATagged, boolean exp) {
        ASN1Set set = ASN1Set.getInstance(ATagged, exp);
        return CertificateSet.getInstance(set);
    }

    public static CertificateSet getInstance(Object obj) {
        if (obj instanceof CertificateSet) {
            return (CertificateSet) obj;
        }
        if (obj instanceof ASN1Set) {
            return new CertificateSet((ASN1Set) obj);
        }
        throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
    }

    public void add(CertificateChoices cert) {
        this.certSet.add(cert);
    }

    public CertificateChoices get(int index) {
        // A raw sequence entry is parsed again on every call, so repeated calls return separate
        // wrapper objects.
        return CertificateChoices.getInstance(this.certSet.get(index));
    }

    public int size() {
        return this.certSet.size();
    }

    public DERObject toASN1Object() {
        // Encoding reads the current list each time, so entries added after decoding are included.
        return new DERSet(this.certSet);
    }
}
