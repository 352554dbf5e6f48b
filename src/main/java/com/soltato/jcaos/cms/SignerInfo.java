package com.soltato.jcaos.cms;

import com.soltato.java.text.ParseException;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERGeneralizedTime;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERUTCTime;
import com.soltato.jcaos.asn1.cms.Attribute;
import com.soltato.jcaos.asn1.cms.SignedAttributes;
import com.soltato.jcaos.asn1.x509.Time;

import java.io.IOException;
import java.util.Date;

/**
 * This class is for processing SignerInfo in CMS SignedData. <br><br>
 * You can retrieve the info of SignerInfo.  
 *
 * @see com.soltato.jcaos.cms.SignerIdentifier
 * @see com.soltato.jcaos.cms.SignedData
 */
public class SignerInfo
{

    com.soltato.jcaos.asn1.cms.SignerInfo _signerInfo = null;

    /**
     * The argument must be one DER-encoded SignerInfo. Only the first object read is used.
     */
    protected SignerInfo(byte[] signerInfo) throws IOException
    {
        _signerInfo = com.soltato.jcaos.asn1.cms.SignerInfo.getInstance(
                                        (new ASN1InputStream(signerInfo)).readObject());
    }

    /**
     * Get the OID of content type from SignerInfo. if SignedAttributes is not available, returns null;
     *      
     * @return ContentType
     */
    public String getContentType() 
    {
        if(_signerInfo.getSignedAttrs() == null)
            return null;

        // These getters take the first value of the attribute and ignore any further values.
        Attribute aAttr = _signerInfo.getSignedAttrs().get(SignedAttributes.ContentType);
        
        if(aAttr == null)
            return null;

        return DERObjectIdentifier.getInstance(
                aAttr.getAttrValues().get(0)).getId();
    }

    /**
     * Get the OID of digest algorithm from SignerInfo.
     *      
     * @return DigestAlgorithm
     */
    public String getDigestAlgorithm()
    {
        return _signerInfo.getDigestAlgorithm().getString();
    }

    /**
     * Get the message digest from SignerInfo. If SignedAttributes is not available, returns null;
     *      
     * @return MessageDigest
     */
    public byte[] getMessageDigest() 
    {
        if(_signerInfo.getSignedAttrs() == null)
            return null;

        Attribute aAttr = _signerInfo.getSignedAttrs().get(SignedAttributes.MessageDigest);
        
        if(aAttr == null)
            return null;

        return DEROctetString.getInstance(
                aAttr.getAttrValues().get(0)).getOctets();
    }

    /**
     * Get the SignerIdentifier from SignerInfo.<br><br>
     * SignerIdentifier is defined as following : <br>
     * { IssuerAndSerialNumber or SubjectKeyIdentifier }
     *      
     * @return SignerIdentifier
     */
    public SignerIdentifier getSid() throws IOException
    {
        // Re-encodes the sid and parses it again, so each call returns a new SignerIdentifier.
        return new SignerIdentifier(_signerInfo.getSid().getDEREncoded());
    }

    /**
     * Get signature from SignerInfo.
     *      
     * @return Signature
     */
    public byte[] getSignature() 
    {
        return _signerInfo.getSignature().getOctets();
    }

    /**
     * Get the OID of signature algorithm from SignerInfo.
     *      
     * @return SignatureAlgorithm
     */
    public String getSignatureAlgorithm()
    {
        return _signerInfo.getSignatureAlgorithm().getString();
    }

    /**
     * Get signing time from SignerInfo. If SignedAttributes is not available, returns null;
     *      
     * @return SigningTime
     * @exception ParseException
     */
    public Date getSigningTime() throws ParseException
    {
        if(_signerInfo.getSignedAttrs() == null)
            return null;

        Attribute aAttr = _signerInfo.getSignedAttrs().get(SignedAttributes.SigningTime);
        
        if(aAttr == null)
            return null;

        // signingTime may be UTCTime or GeneralizedTime. UTCTime has a two-digit year, so its
        // adjusted date is used.
        DEREncodable aSTime =  Time.getInstance(aAttr.getAttrValues().get(0)).getTime();
    
        if(aSTime instanceof DERUTCTime)
            return DERUTCTime.getInstance(aSTime).getAdjustedDate();
        else 
            return DERGeneralizedTime.getInstance(aSTime).getDate();
    }

    /**
     * Get version of SignerInfo.
     *      
     * @return SignerInfo Version
     */
    public int getVersion()
    {
        // SignedDataGenerator writes 3 for a SubjectKeyIdentifier sid and 1 otherwise.
        return _signerInfo.getVersion().getValue().intValue();
    }
}
