package com.soltato.jcaos.cms;

import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.cms.IssuerAndSerialNumber;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.x509.X500Principal;
import com.soltato.math.BigInteger;

import java.io.IOException;

/**
 * This class is for processing SignerIdentifier in CMS SignedData. 
 * You can retrieve the info of SignerIdentifier.  
 *
 *
 * @see com.soltato.jcaos.cms.SignerInfo
 */
public class SignerIdentifier
{
    com.soltato.jcaos.asn1.cms.SignerIdentifier _signerIdentifier = null;
    
    byte[] _encodedSignerIdentifier = null;
    
    /**
     * Keeps the given encoding alongside the parsed form. getEncoded returns this same array.
     */
    protected SignerIdentifier(byte[] endcoded) throws IOException
    {
        _encodedSignerIdentifier = endcoded;
        _signerIdentifier = com.soltato.jcaos.asn1.cms.SignerIdentifier.getInstance(
                                            new ASN1InputStream(endcoded).readObject());
    }
    
   
    /**
     * Get the DER-encoded SignerIdentifier.
     */
    public byte[] getEncoded() 
    {
        return _encodedSignerIdentifier;
    }

    /**
     * Get the issuer of the SignerIdentifier. 
     * If signer's SID format use SubjectKeyIdentifier, this method returns null.
     */
    public X500Principal getIssuer() throws ParsingException, IOException
    {
        // Any IssuerAndSerialNumber-shaped sid is read here. For a sid written in
        // subject-and-serial mode, the name returned is the certificate subject.
        if(_signerIdentifier.getSignerId() instanceof IssuerAndSerialNumber )
        {
            IssuerAndSerialNumber aISSN = (IssuerAndSerialNumber) _signerIdentifier.getSignerId();
            return X500Principal.getInstance(aISSN.getIssuer());
        }

        return null;
    }

    /**
     * Get the serial number of the SignerIdentifier. 
     * If signer's SID format use SubjectKeyIdentifier, this method returns null.
     */
    public BigInteger getSerialNum()
    {
        if(_signerIdentifier.getSignerId() instanceof IssuerAndSerialNumber )
        {
            IssuerAndSerialNumber aISSN = (IssuerAndSerialNumber) _signerIdentifier.getSignerId();
            return aISSN.getSerialNumber().getValue();
        }

        return null;
    }

    /**
     * Get the subjectKeyIdentifier of the SignerIdentifier. 
     * If signer's SID format use IssuerAndSerialNumber, this method returns null.
     */
    public byte[] getSubjectKeyIdentifier()
    {
        // A SubjectKeyIdentifier sid is held as an OCTET STRING. Any other form returns null.
        if(_signerIdentifier.getSignerId() instanceof DEROctetString )
            return ((DEROctetString) _signerIdentifier.getSignerId()).getOctets();

        return null;
    }
}
