/*
 * Builds CMS or PKCS#7 SignedData structures, either from scratch around content given to
 * setContent or by adding one more signer to an existing SignedData passed to the constructor.
 * Settings live in package-private fields: init sets their defaults, and the setters change them.
 * generate then fills a fresh ASN.1 SignedData in a fixed order: version, digest algorithms,
 * content, certificates and signer infos. setVersion must run first, because for a loaded
 * SignedData it copies that structure's content type and content bytes into _contentType and
 * _content, which the later hashing and signing steps read.
 */
package com.soltato.jcaos.cms;

import com.soltato.crypto.AlgorithmException;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.cms.Attribute;
import com.soltato.jcaos.asn1.cms.CertificateChoices;
import com.soltato.jcaos.asn1.cms.CertificateSet;
import com.soltato.jcaos.asn1.cms.ContentInfo;
import com.soltato.jcaos.asn1.cms.DigestAlgorithmIdentifiers;
import com.soltato.jcaos.asn1.cms.EncapsulatedContentInfo;
import com.soltato.jcaos.asn1.cms.IssuerAndSerialNumber;
import com.soltato.jcaos.asn1.cms.SignedAttributes;
import com.soltato.jcaos.asn1.cms.SignerInfos;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.asn1.x509.Certificate;
import com.soltato.jcaos.asn1.x509.Extension;
import com.soltato.jcaos.asn1.x509.Extensions;
import com.soltato.jcaos.asn1.x509.SubjectKeyIdentifier;
import com.soltato.jcaos.asn1.x509.Time;
import com.soltato.jcaos.crypto.MessageDigest;
import com.soltato.jcaos.crypto.PrivateKey;
import com.soltato.jcaos.crypto.PublicKey;
import com.soltato.jcaos.crypto.Signature;
import com.soltato.jcaos.exception.AlreadyExistSignerException;
import com.soltato.jcaos.exception.NoSuchAlgorithmException;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.exception.UseOrderException;
import com.soltato.jcaos.oid.OIDCms;
import com.soltato.jcaos.resources.Resource;
import com.soltato.jcaos.x509.X500Principal;
import com.soltato.jcaos.x509.X509Certificate;

import java.io.IOException;
import java.util.Date;

/**
 * A generator for SignedData object<br><br>
 * Example<br>
 * <pre>
 * byte[] aOriginalData = " SignedData ".getBytes()
 * SignedDataGenerator aGenerator = new SignedDataGenerator();
 * aGenerator.<a href=#setSignerIdentifier(int)>setSignerIdentifier</a>(SignedDataGenerator. <a href="#SIGNER_IDENTIFIER_ISSUER_AND_SERIALNUM">SIGNER_IDENTIFIER_ISSUER_AND_SERIALNUM</a> );
 * aGenerator.<a href=#setContent(byte[])>setContent</a>( aOriginalData );
 *
 * PrivateKey aPrivateKey = ..;
 * X509Certificate aSignerCert = ..;
 * String aDigestAlg = ..;
 *
 * SignedData aSignedData = aGenerator.
 *                            generate( aSignerCert, aPrivateKey, aDigestAlg );
 * </pre>
 *
 * @see com.soltato.jcaos.cms.SignedData
 */
public class SignedDataGenerator
{
    /** SignerIdentifier option. SignerIdentifier use IssuerAndSerialNumber **/
    public final static int SIGNER_IDENTIFIER_ISSUER_AND_SERIALNUM = 1;

    /** SignerIdentifier option. SignerIdentifier use SubjectKeyIdentifier **/
    public final static int SIGNER_IDENTIFIER_SUBJECT_KEY_IDENTIFIER = 2;

    /** SignerIdentifier option. SignerIdentifier use SubjectAndSerialNumber **/
    public final static int SIGNER_IDENTIFIER_SUBJECT_AND_SERIALNUM = 3;

    /** SignedAttribute option. JcaOS set SignedAttribute instance to SignerInfo **/
    public final static int SIGNED_ATTRIBUTES = 1;

    /** SignedAttribute option. JcaOS not set SignedAttribute instance to SignerInfo **/
    public final static int SIGNED_ATTRIBUTES_NONE = 0;

    /** SignedAttribute option. JcaOS set SignedAttribute instance to SignerInfo **/
    public final static int SIGNED_ATTRIBUTES_SIGNING_TIME = 2;

    /** SignedData option. JcaOS not wrap the SignedData instance in a ContentInfo **/
    public final static int SIGNED_NO_CONTENTINFO = 1;

    /** SignedData option. JcaOS wrap the SignedData instance in a ContentInfo **/
    public final static int SIGNED_WITH_CONTENTINFO = 0;

    /**
     * Which SignerIdentifier form the new SignerInfo uses, one of the SIGNER_IDENTIFIER_*
     * constants; it also decides the SignerInfo and SignedData version and which name
     * checkSignerAlreadySigned compares.
     */
    int _signerIdentifier;
        
    /**
     * One of the SIGNED_ATTRIBUTES* constants; any value other than SIGNED_ATTRIBUTES_NONE makes
     * the signature cover the signed attributes instead of the content itself, and only
     * SIGNED_ATTRIBUTES_SIGNING_TIME adds a signing time.
     */
    int _signedAttrs;
    
    /**
     * Either "CMS" or "PKCS7"; chooses encapContentInfo versus contentInfo, the version rule,
     * which bytes are hashed and how the signature algorithm is named.
     */
    String _signedDataType;

    /**
     * OID string of the content type, id_data by default; for any other type under PKCS7 the
     * content bytes are expected to be one DER-encoded ASN.1 object.
     */
    String _contentType;
    
    /**
     * Bytes to sign; generate needs this non-null, either from setContent or copied out of the
     * loaded SignedData by setVersion.
     */
    byte[] _content;

    /**
     * SIGNED_WITH_CONTENTINFO or SIGNED_NO_CONTENTINFO; decides whether generate wraps its result
     * in a ContentInfo of type id_signedData.
     */
    int _option;
    
    /**
     * SignedData being extended, or null when building a new one; when set, its certificates,
     * digest algorithms, content and signer infos are reused by the set* steps.
     */
    com.soltato.jcaos.asn1.cms.SignedData _signedData;
    
    public SignedDataGenerator()
    {
        init();
    }

    /**
     * Parses an existing SignedData so that a later generate call adds a further signer to it. The
     * init defaults are applied first, then the wrapping option and the CMS or PKCS7 type are
     * taken from the input, so the output keeps the input's form unless addOption changes it.
     */
    public SignedDataGenerator(SignedData asignedData) throws IOException
    {
        init();

        DERObject aSeq = new ASN1InputStream(asignedData.getEncoded()).readObject();

        if(!(aSeq instanceof ASN1Sequence))
            throw new IllegalArgumentException(
                                Resource.getErrMsg_InvalidFormat("SignedData"));

        // Two elements means a ContentInfo (content type plus content); a bare SignedData has at
        // least four: version, digestAlgorithms, encapContentInfo and signerInfos.
        if(((ASN1Sequence)aSeq).size() == 2 )
        {
            ContentInfo aContentInfo = ContentInfo.getInstance(aSeq);

            // The wrapper must carry the id_signedData type; any other type is rejected instead of
            // being parsed as SignedData.
            if( !aContentInfo.getContentType().getId().equals(OIDCms.id_signedData) )
                throw new IllegalArgumentException(
                                        Resource.getErrMsg_InvalidFormat("SignedData")); 

            _signedData =  com.soltato.jcaos.asn1.cms.SignedData.getInstance(
                                aContentInfo.getContent());
            _option = SIGNED_WITH_CONTENTINFO;
        }
        else
        {
            _signedData = com.soltato.jcaos.asn1.cms.SignedData.getInstance(aSeq);
            _option = SIGNED_NO_CONTENTINFO;
        }

        _signedDataType = asignedData.getType();
    }

    public SignedDataGenerator(String atype) throws IllegalArgumentException
    {
        init();

        // Only the exact strings "CMS" and "PKCS7" are accepted, with case mattering, so "cms"
        // throws; a null atype throws NullPointerException from equals.
        if(atype.equals("CMS") || atype.equals("PKCS7"))
            _signedDataType = atype;
        else
            throw new IllegalArgumentException(
                                    Resource.getErrMsg_NotSupported("type")); 
    
    }

    /**
     * Throws AlreadyExistSignerException when an entry in asigners already names this certificate,
     * so the same signer is not added twice. Entries in issuer-and-serial form are matched on name
     * and serial number. All other entries are matched on the certificate's subject key
     * identifier, and these can never match when the certificate lacks that extension.
     */
    private void checkSignerAlreadySigned(Certificate acert, 
                                    SignerInfos asigners)
                    throws IOException, ParsingException, AlreadyExistSignerException
    {
        DERInteger aISN = acert.getTbsCertificate().getSerialNumber();
        X500Principal aISSUER;

        // Under the subject-and-serial option, makeSignerInfo stores the subject in the issuer
        // slot, so the subject is what has to be compared here.
        if( _signerIdentifier == SIGNER_IDENTIFIER_SUBJECT_AND_SERIALNUM)
            aISSUER = X500Principal.getInstance(acert.getTbsCertificate().getSubject());
        else 
            aISSUER = X500Principal.getInstance(acert.getTbsCertificate().getIssuer());

        Extension aSIExt = acert.getTbsCertificate().getExtensions().get(
                            Extensions.SubjectkeyIdentifier);

        ASN1OctetString aSKI;
        
        // The extension value is an OCTET STRING wrapping the DER-encoded key identifier, so its
        // octets are parsed again to reach the inner identifier.
        if(aSIExt != null)
            aSKI = SubjectKeyIdentifier.getInstance(
                                        new ASN1InputStream(
                                        aSIExt.getExtnValue().getOctets()
                                        ).readObject());
        else
            aSKI = null;
        
        ASN1OctetString aSKI2 = null;
        X500Principal aISSUER2;
        DERInteger aISN2;
        IssuerAndSerialNumber aISSN;
                
        for(int i = 0; i < asigners.size(); i++)
        {
            // Any identifier that is not an IssuerAndSerialNumber is taken as a subject key
            // identifier.
            if(asigners.get(i).getSid().getSignerId() instanceof IssuerAndSerialNumber )
            {                    
                aISSN = IssuerAndSerialNumber.getInstance( 
                                asigners.get(i).getSid().getSignerId());

                aISSUER2 = X500Principal.getInstance(aISSN.getIssuer());
                aISN2 = aISSN.getSerialNumber();
                
                // Name and serial must both match; the same serial under a different name counts
                // as a different signer.
                if( aISSUER.equals(aISSUER2) && aISN2.equals(aISN))
                    throw new AlreadyExistSignerException(
                            Resource.getErrMsg("err.already.exist.signer"));
            }
            else
            {
                aSKI2 = SubjectKeyIdentifier.getInstance(
                                            asigners.get(i).getSid().getSignerId());

                // aSKI is null when the certificate has no key identifier extension, so such
                // entries are never treated as duplicates.
                if(aSKI != null && aSKI.equals(aSKI2))             
                    throw new AlreadyExistSignerException(
                            Resource.getErrMsg("err.already.exist.signer"));
            }
        }
    }

    /**
     * Returns the bytes that are hashed, or signed directly when no signed attributes are used.
     * For CMS, or for PKCS7 with data content, that is _content unchanged. For PKCS7 with another
     * content type, only the value octets of the single DER object are used. The first byte, its
     * tag, is replaced on a copy with the OCTET STRING tag 0x04, and the copy is read as an OCTET
     * STRING. For example, 30 03 02 01 05 becomes 04 03 02 01 05 and yields 02 01 05.
     */
    private byte[] getTBHData() throws IOException
    {
        byte[] aTBHData;

        if(!_signedDataType.equals("PKCS7") || _contentType.equals(OIDCms.id_data)) 
            aTBHData = _content;
        else
        {
            //PKCS7 data should be a OCTET STRING
            byte[] aCopy = _content.clone();
            // The copy leaves _content untouched, which matters because setContentInfo encodes it
            // with its original tag.
            aCopy[0] = (byte)0x04;

            DERObject aPrimitiveObj = (new ASN1InputStream(aCopy)).readObject();

            aTBHData = DEROctetString.getInstance(aPrimitiveObj).getOctets();
        }

        return aTBHData;
    }

    /**
     * Builds the signed attributes in this order: content type, message digest, then optionally
     * signing time. The digest is the adigestAlg hash of getTBHData, so for PKCS7 non-data content
     * it covers the inner value octets rather than the full encoding.
     */
    private SignedAttributes makeSignedAttrs(String adigestAlg)
                    throws NoSuchAlgorithmException, AlgorithmException, IOException
    {
        SignedAttributes aSignedAttrs = new SignedAttributes();

        //id-contentType
        ASN1EncodableVector aContentTypeVec = new ASN1EncodableVector();
        
        aContentTypeVec.add(new DERObjectIdentifier(_contentType));
        
        aSignedAttrs.add(new Attribute(OIDCms.id_contentType, aContentTypeVec));
        
        //id-messageDigest
        MessageDigest aHash = MessageDigest.getInstance(adigestAlg);        
        ASN1EncodableVector aMDVec = new ASN1EncodableVector();
        byte[] aMD = aHash.digest(getTBHData());
        
        aMDVec.add(new DEROctetString(aMD));
        aSignedAttrs.add(new Attribute(OIDCms.id_messageDigest, aMDVec));

        //id-signingTime
        if(_signedAttrs == SIGNED_ATTRIBUTES_SIGNING_TIME)
        {
            ASN1EncodableVector aSigningTimeVec = new ASN1EncodableVector();
            
            // Takes the clock at generate time, so two runs over the same input give different
            // attributes and therefore different signatures.
            aSigningTimeVec.add(new Time(new Date()));
            aSignedAttrs.add(new Attribute(OIDCms.id_signingTime, aSigningTimeVec));
        }
        
        return aSignedAttrs;
    }
    
    /**
     * Builds the SignerInfo for one certificate and private key. Its version is 3 for a subject
     * key identifier and 1 for either name-and-serial form. The signature input is the DER
     * encoding of the signed attributes when they are enabled; otherwise it is the getTBHData
     * bytes.
     */
    private com.soltato.jcaos.asn1.cms.SignerInfo makeSignerInfo( Certificate asignerCert, 
                                  PrivateKey asignerPriKey, String adigestAlg)
                    throws NoSuchAlgorithmException, AlgorithmException, IOException 
    {
    
        com.soltato.jcaos.asn1.cms.SignerInfo aSignerInfo =
                new com.soltato.jcaos.asn1.cms.SignerInfo();
        
        //version
        if(_signerIdentifier == SIGNER_IDENTIFIER_SUBJECT_KEY_IDENTIFIER)
            aSignerInfo.setVersion(3);
        else
            aSignerInfo.setVersion(1);

        //SignerIdentifier
        com.soltato.jcaos.asn1.cms.SignerIdentifier aSignerIdentifier;
        
        // The subject-and-serial option reuses the IssuerAndSerialNumber structure but places the
        // certificate's subject in the issuer field.
        if(_signerIdentifier == SIGNER_IDENTIFIER_ISSUER_AND_SERIALNUM)
            aSignerIdentifier = com.soltato.jcaos.asn1.cms.SignerIdentifier.getInstance(
                        new IssuerAndSerialNumber(
                        asignerCert.getTbsCertificate().getIssuer(),
                        asignerCert.getTbsCertificate().getSerialNumber().getValue()));

        else if(_signerIdentifier == SIGNER_IDENTIFIER_SUBJECT_AND_SERIALNUM)
            aSignerIdentifier = com.soltato.jcaos.asn1.cms.SignerIdentifier.getInstance(
                                        new IssuerAndSerialNumber(
                                        asignerCert.getTbsCertificate().getSubject(),
                                        asignerCert.getTbsCertificate().getSerialNumber().getValue()));

        else
        {
            // The SubjectkeyIdentifier extension is assumed to be present
            Extension aSIExt = asignerCert.getTbsCertificate().getExtensions().get(
                            Extensions.SubjectkeyIdentifier);

            // The certificate must carry the subject key identifier extension; its octets are
            // parsed to get the inner OCTET STRING that becomes the identifier.
            aSignerIdentifier = com.soltato.jcaos.asn1.cms.SignerIdentifier.getInstance(
                                        (DEROctetString.getInstance(
                                        new ASN1InputStream(
                                        aSIExt.getExtnValue().getOctets()
                                        ).readObject())));
                            
        }
        aSignerInfo.setSid(aSignerIdentifier);
        
        //DigestAlgorithm
        aSignerInfo.setDigestAlgorithm(AlgorithmIdentifier
                                            .getInstance(adigestAlg));
    
        //SignedAttributes     & Signature Input Data 
        byte[] aSigInput;

        // Every value except SIGNED_ATTRIBUTES_NONE takes this branch, SIGNED_ATTRIBUTES included,
        // and the signature then covers the attribute encoding.
        if(_signedAttrs != SIGNED_ATTRIBUTES_NONE)
        {
            SignedAttributes aSignedAttributes = makeSignedAttrs(adigestAlg);

            aSignerInfo.setSignedAttrs(aSignedAttributes);
            aSigInput = aSignedAttributes.getDEREncoded();
        }
        else
            aSigInput = getTBHData();


        String aSigAlg;
        
        // For PKCS7 with an RSA key, the recorded algorithm name is just the key algorithm "RSA".
        // Every other case uses the combined name; for example, "SHA256" with an RSA key under CMS
        // gives "SHA256withRSA". The signing step below always uses the combined name.
        if(_signedDataType.equals("PKCS7") && asignerPriKey.getAlgorithm().equals("RSA")) 
                aSigAlg = asignerPriKey.getAlgorithm();
        else
                aSigAlg = adigestAlg + "with" + asignerPriKey.getAlgorithm();
            
        //SignatureAlgorithm
        if( asignerPriKey.getParameters() != null)
            aSignerInfo.setSignatureAlgorithm(AlgorithmIdentifier.getInstance(
                                        aSigAlg, 
                                        (new ASN1InputStream(
                        asignerPriKey.getParameters())).readObject()));
        else
            aSignerInfo.setSignatureAlgorithm(AlgorithmIdentifier.getInstance(aSigAlg));

        //Signature
        Signature aSigner = Signature.
                getInstance(adigestAlg + "with" + asignerPriKey.getAlgorithm());

        // The public key is rebuilt from the signer certificate's SubjectPublicKeyInfo encoding
        // and passed alongside the private key.
        aSigner.initSign(asignerPriKey, PublicKey.getInstance(
                asignerCert.getTbsCertificate().getSubjectPublicKeyInfo().getDEREncoded()));
                
        aSignerInfo.setSignature(aSigner.sign(aSigInput));

        return aSignerInfo;
    }
    
    /**
     * Starts from the loaded SignedData's certificate set when it has one, otherwise from an empty
     * set, and appends the signer's certificate.
     */
    private void setCertificates(com.soltato.jcaos.asn1.cms.SignedData asignedData,
                                  Certificate asigner)
    {
        CertificateSet aCertificates;

        if(_signedData != null && _signedData.getCertificates() != null)
            aCertificates = _signedData.getCertificates();
        else
            aCertificates = new CertificateSet();

        aCertificates.add(new CertificateChoices(asigner));

        asignedData.setCertificates(aCertificates);
    }

    /**
     * PKCS7 content step. When extending, the existing contentInfo is kept. Otherwise data content
     * is wrapped in an OCTET STRING, and any other type is parsed as one ASN.1 object, which the
     * two-argument setContent checks in advance under PKCS7.
     */
    private void setContentInfo(com.soltato.jcaos.asn1.cms.SignedData asignedData)
                                throws IOException
    {
        if(_signedData != null)
            asignedData.setContentInfo(_signedData.getContentInfo());
        else
        {
            ContentInfo aContentInfo;
            
            if(_contentType.equals(OIDCms.id_data))
            {                     
                DEROctetString aMessage = new DEROctetString(_content);
                aContentInfo = new ContentInfo(_contentType, aMessage);
            }
            else
            {              
                DERObject aMessage = (new ASN1InputStream(_content)).readObject();
                aContentInfo = new ContentInfo(_contentType, aMessage);
            }

            asignedData.setContentInfo(aContentInfo);        
        }
    }
    
    /**
     * Adds adigestAlg to the digest algorithm list unless an entry with exactly the same name
     * string is already there. For example, a loaded list holding "SHA256" still has one entry
     * after signing again with "SHA256", while "SHA384" would be appended.
     */
    private void setDigestAlgorithms( com.soltato.jcaos.asn1.cms.SignedData asignedData,
                                        String adigestAlg)
    {
        DigestAlgorithmIdentifiers aDigestAlgs;
        
        if(_signedData != null)
            aDigestAlgs = _signedData.getDigestAlgorithms();
        else
            aDigestAlgs = new DigestAlgorithmIdentifiers();

        boolean aCheck = false;

        for(int j = 0; j < aDigestAlgs.size(); j++)
            if(aDigestAlgs.get(j).getString().equals(adigestAlg))
            {
                aCheck = true;
                break;
            }

        if(aCheck == false)
            aDigestAlgs.add(AlgorithmIdentifier.getInstance(adigestAlg));

        asignedData.setDigestAlgorithms(aDigestAlgs);
    }
    
    /**
     * CMS content step: the loaded encapContentInfo is reused when extending; otherwise one is
     * built from _contentType and _content.
     */
    private void setEncapContentInfo(com.soltato.jcaos.asn1.cms.SignedData asignedData)
    {
        if(_signedData != null)
            asignedData.setEncapContentInfo(_signedData.getEncapContentInfo());
        else
            asignedData.setEncapContentInfo(new EncapsulatedContentInfo(
                            _contentType, _content));
    }

    /**
     * When extending, the existing list is first checked for this signer and the new SignerInfo is
     * then appended, so earlier signers' entries stay in place.
     */
    private void setSignerInfos( com.soltato.jcaos.asn1.cms.SignedData asignedData,
                                  Certificate asignerCert, PrivateKey asignerPriKey, 
                                  String adigestAlg)
                        throws NoSuchAlgorithmException, AlreadyExistSignerException,
                        AlgorithmException, ParsingException, IOException 
    {
        SignerInfos aSignerInfos;
        
        if(_signedData != null )
        {
            aSignerInfos = _signedData.getSignerInfos();
            checkSignerAlreadySigned(asignerCert,  aSignerInfos);
        }
        else
            aSignerInfos = new SignerInfos();
            
        aSignerInfos.add(makeSignerInfo( 
                            asignerCert, asignerPriKey, adigestAlg));

        asignedData.setSignerInfos(aSignerInfos);
    }

    /**
     * Sets the SignedData version and, for a loaded SignedData, fills _contentType and _content
     * from it. Throws UseOrderException when no content is available: for a new SignedData this
     * means setContent was never called, and for a loaded one it means the structure carried no
     * content.
     */
    private void setVersion(com.soltato.jcaos.asn1.cms.SignedData asignedData)
                        throws UseOrderException  
    {
        int aVersion = 0;
    
        if(_signedData != null)
        {
            // Starts from the loaded version, so a CMS data-content result never drops below it.
            aVersion = _signedData.getVersion().getValue().intValue();
                        
            // A CMS structure carries encapContentInfo; otherwise the PKCS7 contentInfo field is
            // read.
            if(_signedData.getEncapContentInfo() != null)
            {
                _contentType = 
                        _signedData.getEncapContentInfo().getEContentType().getId();

                // Detached content with no eContent leaves _content as setContent set it, and the
                // check below throws if it is still null.
                if(_signedData.getEncapContentInfo().getEContent() != null)
                    _content = _signedData.getEncapContentInfo()
                                            .getEContent().getOctets();
            }
            else
            {
                _contentType =
                        _signedData.getContentInfo().getContentType().getId();

                if(_signedData.getContentInfo().getContent() != null)
                {              
                    // Data content is an OCTET STRING whose octets are the content; other types
                    // keep their full DER encoding, the form setContent expects for PKCS7.
                    if(_contentType.equals(OIDCms.id_data))
                    {
                        _content = DEROctetString.getInstance(
                                _signedData.getContentInfo().getContent()).getOctets();
                    }
                    else
                    {
                        _content = _signedData.getContentInfo().getContent()
                                                    .getDERObject().getDEREncoded();
                    }
                }
            }

            if(_content == null)
                throw new UseOrderException(
                            Resource.getErrMsg("err.empty.content.please.set"));    
        }
        else
        {
            // if _signedData is null, _content should be not null.
            if(_content == null)
                throw new UseOrderException(
                            Resource.getErrMsg("err.must.set.content"));    
        }

        // Under CMS the version is 3 when the content type is not data or a subject key identifier
        // is used; otherwise it is the larger of 1 and the loaded version. For example, new data
        // content with issuer and serial gives 1, and a loaded version 3 with data stays 3. PKCS7
        // always gets 1.
        if(_signedDataType.equals("CMS"))
        {
            if( _contentType.equals(OIDCms.id_data) == false || 
                                        _signerIdentifier == SIGNER_IDENTIFIER_SUBJECT_KEY_IDENTIFIER)
            {
                aVersion = 3;
                asignedData.setVersion(aVersion);
            }
            else
            {
                if(aVersion > 1)
                    asignedData.setVersion(aVersion);
                else
                    asignedData.setVersion(1);
            }
        }
        else
            asignedData.setVersion(1);
    }
    
    /**
     * Add asn1 encoding option.<br><br>
     * Avaliable option values:<br>
     *        {@link #SIGNED_WITH_CONTENTINFO} : SignedData will be contained 
     *                    in ContentInfo. This is default value.<br>
     *        {@link #SIGNED_NO_CONTENTINFO} : SignedData will NOT be contained
     *                    in ContentInfo<br> 
     * @param aoption Option value
     */
    public void addOption(int aoption)
    {
        // Stored as given, and the last call wins, overriding both the parsing constructor's
        // choice and any earlier setSignerIdentifier call.
        _option = aoption;
    }

    /**
     * Generate SignedData with given parameters
     *
     * @param asigner X509Certificate to sign contents
     * @param asignerPriKey PrivateKey of signer
     * @param adigestAlg Digest Algorithm for hashing contents
     * @return SignedData generated
     * @exception IOException
     * @exception NoSuchAlgorithmException
     * @exception AlgorithmException              
     * @exception UseOrderException
     * @exception AlreadyExistSignerException 
     * @exception ParsingException
     */ 
    public SignedData generate(X509Certificate asigner, PrivateKey asignerPriKey, 
                                  String adigestAlg)
                        throws IOException, NoSuchAlgorithmException, 
                        AlgorithmException, UseOrderException,
                        AlreadyExistSignerException, ParsingException
    {
        // Built fresh on each call; when extending, the reused parts come from _signedData.
        com.soltato.jcaos.asn1.cms.SignedData aSignedData =
                new com.soltato.jcaos.asn1.cms.SignedData();

        // Re-parses the certificate's encoding into the ASN.1 form the set* helpers work on.
        Certificate aSigner = Certificate.getInstance(
                                new ASN1InputStream(asigner.getEncoded()).readObject());

        setVersion(aSignedData);
        setDigestAlgorithms(aSignedData, adigestAlg);
        
        // Any type other than "CMS" takes the PKCS7 branch; the constructors only allow these two
        // values.
        if(_signedDataType.equals("CMS"))
            setEncapContentInfo(aSignedData); 
        else // PKCS7
            setContentInfo(aSignedData); 

        setCertificates(aSignedData, aSigner);
        setSignerInfos( aSignedData, aSigner, asignerPriKey, adigestAlg);

        SignedData aGeneratedSignedData;

        // Any value other than SIGNED_WITH_CONTENTINFO (0) gives unwrapped output.
        if(_option == SIGNED_WITH_CONTENTINFO)
            aGeneratedSignedData = SignedData.getInstance(new ContentInfo(
                                                        OIDCms.id_signedData, aSignedData));
        else
            aGeneratedSignedData = SignedData.getInstance(aSignedData);
        
        return aGeneratedSignedData;
    }
    
    /**
     * Resets every field to its default; both other constructors call it before applying their own
     * settings. With content null, generate on a new SignedData throws UseOrderException until
     * setContent is called.
     */
    void init()
    {
        _signerIdentifier = SIGNER_IDENTIFIER_ISSUER_AND_SERIALNUM;
        _signedAttrs = SIGNED_ATTRIBUTES_SIGNING_TIME;
        _signedDataType = "CMS";
        _contentType = OIDCms.id_data;
        _content = null;
        _signedData = null;
        _option = SIGNED_WITH_CONTENTINFO;
    }
    
    /**
     * Set content to generate SignedData.<br>
     *
     * @param aContentType OID type of content
     * @param aContent Content data
     * @exception IllegalArgumentException When a non-data PKCS7 content is not in ASN.1 form
     */ 
    public void setContent(String aContentType, byte[] aContent)
                                throws IllegalArgumentException
    {
        // The ASN.1 check runs only for non-data content under PKCS7, and it depends on the type
        // at call time. The array is stored as given, not copied.
        if(!aContentType.equals(OIDCms.id_data) && _signedDataType.equals("PKCS7"))
        {
            try
            {
                // The parsed object is discarded because parsing serves only as validation; any
                // exception becomes an IllegalArgumentException.
                new ASN1InputStream(aContent).readObject();
            }
            catch(Exception e)
            {
                throw new IllegalArgumentException(
                           Resource.getErrMsg("err.content.not.asn1.format"));
            }
        }

        _contentType = aContentType;
        _content = aContent;
    }
    
    /**
     * Set content to generate SignedData
     *
     * @param content Content data
     */
    public void setContent(byte[] content)
    {
        // Changes only the content; the content type stays as it was, id_data by default, and no
        // ASN.1 check is made.
        _content = content;
    }

    /**
     * Set SignedAttributes in SignerInfo
     * available options:
     * {@link #SIGNED_ATTRIBUTES_NONE} : SignedAttributes not available.
     * {@link #SIGNED_ATTRIBUTES_SIGNING_TIME} : SignedAttributes is available and set a signingTime. This is default value.
     * {@link #SIGNED_ATTRIBUTES} : SignedAttributes is available but signingTime is not set. 
     * 
     * @param option
     */
    public void setSignedAttribute(int option)
    {
        // Stored without a range check; any value other than 0 enables signed attributes, and only
        // 2 adds a signing time.
        _signedAttrs = option;
    }

    /**
     * Set SignerIdentifier in SignerInfo
     * Avaliable options:
     * {@link #SIGNER_IDENTIFIER_ISSUER_AND_SERIALNUM} :  SignerIdentifier use IssuerAndSerialNumber
     * {@link #SIGNER_IDENTIFIER_SUBJECT_AND_SERIALNUM} : SignerIdentifier use SubjectAndSerialNumber ( CMS Only )
     * {@link #SIGNER_IDENTIFIER_SUBJECT_KEY_IDENTIFIER} : SignerIdentifier use SubjectKeyIdentifier ( CMS Only )
     *  
     * @param option
     */
    public void setSignerIdentifier(int option)
    {
        // Under PKCS7 only the subject key identifier option is rejected, and the type is read at
        // call time.
        if( _signedDataType.equals("PKCS7") && option == SIGNER_IDENTIFIER_SUBJECT_KEY_IDENTIFIER)
             throw new IllegalArgumentException(
                        Resource.getErrMsg("err.invalid.pkcs7.format"));  

        _signerIdentifier = option;

        // Subject-and-serial also switches off signed attributes and ContentInfo wrapping; later
        // calls to setSignedAttribute or addOption can turn them back on.
        if( option == SIGNER_IDENTIFIER_SUBJECT_AND_SERIALNUM)
        {
            _signedAttrs = SIGNED_ATTRIBUTES_NONE;
            _option = SIGNED_NO_CONTENTINFO;
        }
    }
}
