package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Set;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSet;
import com.soltato.jcaos.resources.Resource;

/**
 * Recipient infos class.
 * This class satisfies below ASN.1.
 * RecipientInfos ::= SET SIZE (1..MAX) OF RecipientInfo
 * 
 * @see com.soltato.jcaos.asn1.ASN1Encodable
 * @see com.soltato.jcaos.asn1.cms.RecipientInfo
 */
public class RecipientInfos extends ASN1Encodable {
    /**
     * Entries copied from a parsed SET stay as raw ASN.1 objects. They are converted to
     * RecipientInfo only when get() reads them.
     */
    ASN1EncodableVector recipInfos = new ASN1EncodableVector();

    /**
     * Constructor
     */
    public RecipientInfos() {
        recipInfos = new ASN1EncodableVector();
    }

    /**
     * Constructor.
     * @param asn1Set <code>ASN1Set</code>
     */
    public RecipientInfos(ASN1Set asn1Set) {
        recipInfos = new ASN1EncodableVector();

        // Elements are copied without checks. A malformed element fails only when get() reaches
        // it.
        for (int i=0; i<asn1Set.size(); i++) {
            recipInfos.add(asn1Set.getObjectAt(i));
        }
    }

    /**
     * Constructor.
     * @param recip <code>RecipientInfo</code>
     */
    public RecipientInfos(RecipientInfo recip) {
        recipInfos = new ASN1EncodableVector();
        recipInfos.add(recip);
    }

    /**
     * Creates new object.
     * @param obj <code>ASN1TaggedObject</code>
     * @param isExplicit <code>boolean</code>
     * @return <code>RecipientInfos</code>
     */
    public static RecipientInfos getInstance(ASN1TaggedObject obj, boolean isExplicit) {
        // isExplicit is passed through to ASN1Set.getInstance, which unwraps the tag.
        return getInstance(ASN1Set.getInstance(obj, isExplicit));
    }

    /**
     * Creates new object.
     * @param obj <code>Object</code>
     * @return <code>RecipientInfos</code>
     */
    public static RecipientInfos getInstance(Object obj) {
        if (obj instanceof RecipientInfos) {
            return (RecipientInfos)obj;
        } else if (obj instanceof ASN1Set) {
            return new RecipientInfos((ASN1Set)obj);
        }

        throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
    }

    /**
     * Adds new object.
     * @param r {@link #recipInfos}
     */
    public void add(RecipientInfo r) {
        recipInfos.add(r);
    }

    /**
     * Returns object at nth.
     * @param index <code>int</code>
     * @return {@link #recipInfos}[index]
     */
    public RecipientInfo get(int index) {
        // Raw entries are parsed again on every call. Entries added through add() are already
        // RecipientInfo and come back as the same instance.
        return RecipientInfo.getInstance(recipInfos.get(index));
    }

    /**
     * Returns total size of {@link #recipInfos}.
     * @return {@link #recipInfos}.size()
     */
    public int size() {
        return recipInfos.size();
    }

    /**
     * Returns ASN.1 object.
     * @return <code>DERObject</code>
     */
    public DERObject toASN1Object() {
        return new DERSet(recipInfos);
    }
}
