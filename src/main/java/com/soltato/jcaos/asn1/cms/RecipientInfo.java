package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Choice;
import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.resources.Resource;

/**
 * Recipient info class.
 * This class satisfies below ASN.1 syntax.
 * <pre>
 * RecipientInfo ::= CHOICE {
 *   ktri KeyTransRecipientInfo,
 *   kari [1] KeyAgreeRecipientInfo,
 *   kekri [2] KEKRecipientInfo,
 *   pwri [3] PasswordRecipientInfo,
 *   ori [4] OtherRecipientInfo }
 * </pre>
 * 
 * @see com.soltato.jcaos.asn1.ASN1Choice
 */
public class RecipientInfo extends ASN1Encodable implements ASN1Choice {
    /**
     * Holds exactly one CHOICE alternative; toASN1Object recovers which one by checking its
     * runtime type.
     */
    DEREncodable ri = null;

    /**
     * Constructor.
     * @param riObj <code>KEKRecipientInfo</code>
     * @see com.soltato.jcaos.asn1.cms.KEKRecipientInfo
     */
    public RecipientInfo(KEKRecipientInfo riObj) {
        this.ri = riObj;
    }

    /**
     * Constructor.
     * @param riObj <code>KeyAgreeRecipientInfo</code>
     * @see com.soltato.jcaos.asn1.cms.KeyAgreeRecipientInfo
     */
    public RecipientInfo(KeyAgreeRecipientInfo riObj) {
        this.ri = riObj;
    }

    /**
     * Constructor.
     * @param riObj <code>KeyTransRecipientInfo</code>
     * @see com.soltato.jcaos.asn1.cms.KeyTransRecipientInfo
     */
    public RecipientInfo(KeyTransRecipientInfo riObj) {
        this.ri = riObj;
    }

    /**
     * Constructor.
     * @param riObj <code>OtherRecipientInfo</code>
     * @see com.soltato.jcaos.asn1.cms.OtherRecipientInfo
     */
    public RecipientInfo(OtherRecipientInfo riObj) {
        this.ri = riObj;
    }

    /**
     * Constructor.
     * @param riObj <code>PasswordRecipientInfo</code>
     * @see com.soltato.jcaos.asn1.cms.PasswordRecipientInfo
     */
    public RecipientInfo(PasswordRecipientInfo riObj) {
        this.ri = riObj;
    }

    /**
     * Creates new object.
     * @param obj <code>ASN1TaggedObject</code>
     * @param isExplicit <code>boolean</code>
     * @return <code>RecipientInfo</code>
     */
    public static RecipientInfo getInstance(ASN1TaggedObject obj, boolean isExplicit) {
        // isExplicit is not consulted; the tagged object's content is always handed on to
        // getInstance(Object).
        return getInstance(obj.getObject());
    }

    /**
     * Creates new object.
     * @param obj <code>Object</code>
     * @return <code>RecipientInfo</code>
     */
    public static RecipientInfo getInstance(Object obj) {
        if (obj instanceof RecipientInfo) {
            return (RecipientInfo)obj;
        } else if (obj instanceof KeyTransRecipientInfo) {
            return new RecipientInfo((KeyTransRecipientInfo)obj);
        } else if (obj instanceof ASN1Sequence) {
            // An untagged SEQUENCE can only be ktri, because every other alternative carries a
            // context tag.
            return new RecipientInfo(KeyTransRecipientInfo.getInstance((ASN1Sequence)obj));
        } else if (obj instanceof ASN1TaggedObject) {
            ASN1TaggedObject tobj = (ASN1TaggedObject)obj;

            // Tags 1 to 4 select kari, kekri, pwri and ori, each read as implicitly tagged. Any
            // other tag number falls through to the exception.
            if (tobj.getTagNo() == 1) {
                return new RecipientInfo(KeyAgreeRecipientInfo.getInstance(tobj, false));
            } else if (tobj.getTagNo() == 2) {
                return new RecipientInfo(KEKRecipientInfo.getInstance(tobj, false));
            } else if (tobj.getTagNo() == 3) {
                return new RecipientInfo(PasswordRecipientInfo.getInstance(tobj, false));
            } else if (tobj.getTagNo() == 4) {
                return new RecipientInfo(OtherRecipientInfo.getInstance(tobj, false));
            }
        }

        // Reached for null, for unrelated types and for tagged objects whose tag number is outside
        // 1 to 4.
        throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
    }

    /**
     * Returns recipient info.
     * @return <code>DEREncodable</code> {@link #ri}
     */
    public DEREncodable getRecipientInfo() {
        return this.ri;
    }

    /**
     * Returns ASN.1 object.
     * @return <code>DERObject</code>
     */
    public DERObject toASN1Object() {
        // The tag numbers here must match those read in getInstance, or a decode then encode round
        // trip changes the alternative. ktri alone is written untagged.
        if (ri instanceof KeyTransRecipientInfo) 
            return ((KeyTransRecipientInfo)ri).toASN1Object();
        if (ri instanceof KeyAgreeRecipientInfo)
            return new DERTaggedObject(false, 1, ri);
        if (ri instanceof KEKRecipientInfo)
            return new DERTaggedObject(false, 2, ri);
        if (ri instanceof PasswordRecipientInfo)
            return new DERTaggedObject(false, 3, ri);

        // Every value not matched above, not only OtherRecipientInfo, is written implicitly tagged
        // as [4].
        return new DERTaggedObject(false, 4, ri);
    }
}
