/*
 * Verifies an X.509 certificate against a CA path that must first be supplied with setCaPubs. The
 * flow builds a path from that CA path to the certificate, checks the path's signatures and
 * validity with a path validator, then, if a revocation method is set, downloads CRLs or ARLs over
 * LDAP and looks the certificates up in them. The setters configure the revocation method, the
 * range and the fields checked, and they must be called before verify. A revoked entry is passed
 * from the CRL lookup back to verify through the _certStatus field, and every failure is rethrown
 * as a library exception.
 */
package com.soltato.jcaos.x509;

import com.soltato.java.security.InvalidKeyException;
import com.soltato.java.security.cert.CertificateExpiredException;
import com.soltato.java.security.cert.CertificateNotYetValidException;
import com.soltato.java.util.ArrayList;
import com.soltato.jcaos.exception.BuildCertPathException;
import com.soltato.jcaos.exception.ObtainCertPathException;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.exception.RevocationCheckException;
import com.soltato.jcaos.exception.RevokedCertException;
import com.soltato.jcaos.exception.ValidateCertPathException;
import com.soltato.jcaos.protocol.LDAP;
import com.soltato.jcaos.protocol.URLParser;
import com.soltato.jcaos.resources.Resource;
import com.soltato.jcaos.util.LogUtil;
import com.soltato.jcaos.util.encoders.Hex;
import com.soltato.math.BigInteger;

import java.io.IOException;

public class X509CertVerifier {

    /**
     * Bit flags with powers of two so that they can be combined; none of the methods here reads
     * them.
     */
    public static final int DONT_CACHE_CAPUBS = 1;
    public static final int DONT_CACHE_CTL = 2;
    public static final int DONT_CACHE_ARL = 4;
    public static final int DONT_CACHE_CRL = 8;


    /**
     * Bit flags for setRevocationCheckMethod, tested with a bitwise AND, so 0x03 (ARL | CRL)
     * checks CA certificates by ARL and the end certificate by CRL.
     */
    public final static int REVOCATION_CHECK_NONE = 0x00;
    public final static int REVOCATION_CHECK_BY_ARL = 0x01;
    public final static int REVOCATION_CHECK_BY_CRL = 0x02;
    public final static int REVOCATION_CHECK_BY_OCSP = 0x04;


    /**
     * Compared by equality, not as bits; only RANGE_USER_CERT_ONLY changes behaviour, and any
     * other value acts as the full path.
     */
    public final static int RANGE_FULL_PATH = 0x01;
    public final static int RANGE_USER_CERT_ONLY = 0x02;

    public final static int FIELD_SIGNATURE = X509CertPathValidator.VALIDATE_FIELD_SIGNATURE;
    public final static int FIELD_VALIDITY = X509CertPathValidator.VALIDATE_FIELD_VALIDITY;

    /**
     * Defaults: no revocation checking, a full-path range, and validator default fields.
     */
    int _rev_check_method = REVOCATION_CHECK_NONE;
    int _verify_range = RANGE_FULL_PATH;
    // 255: validator default, all fields checked
    int _verify_field = 255;

    /**
     * CA path returned for every certificate by obtainCertPath; verify throws if it is null.
     */
    X509CertPath _capubs;
    /**
     * Set by checkRevocationByCRL to the matched revoked entry and read by verify to build the
     * revocation message; it is only written when a revocation is found.
     */
    Object _certStatus;

    X509Certificate _my_cert;
    /**
     * Shared by the path validator and the CRL validator, so the CRL is checked at the same date
     * as the path.
     */
    X509ValidatorParameters _validatorParams = new X509ValidatorParameters();

    String    _cert_type;

    /**
     * Fetches a CA certificate or CRL/ARL from an LDAP URL and parses it according to the
     * case-insensitive type; any other type returns null. If no returned value starts with a DER
     * SEQUENCE byte, the last value is parsed; if the attribute has no values, encoded stays null.
     */
    Object download(String url, String type) throws IOException, ParsingException, Exception
    {
        Object obj = null;
        URLParser u = new URLParser(url);
        byte[] encoded = null;

        // protocol 1: LDAP, protocol 0: HTTP
        if(u.getProtocol() == 1)
        {
            LDAP ldap = new LDAP();
            ldap.connect(u.getIP(), u.getPort());

            String attr_name = u.getAttribute();

            // An empty attribute in the URL falls back to the requested type as the LDAP attribute
            // name.
            if(attr_name.length() == 0)
                attr_name = type;

            ArrayList attrValues;
            try
            {
                ldap.search(u.getURI(), attr_name);
                attrValues = ldap.getObject();
            }
            finally
            {
                // The connection is closed even if the search throws.
                ldap.close();
            }

            for(int i=0;i<attrValues.size();i++)
            {
                encoded = (byte[])attrValues.get(i);

                // 0x30: DER SEQUENCE tag
                if(encoded[0] == 48)
                {
                    break;
                }
            }
        }
        else if(u.getProtocol() == 0)
        {
            throw new Exception(Resource.getErrMsg_NotSupported("HTTP"));
        }

        if((type.toLowerCase()).equals("cacertificate"))
            obj = X509Certificate.getInstance(encoded);
        else if((type.toLowerCase()).equals("authorityrevocationlist") || (type.toLowerCase()).equals("certificaterevocationlist"))
            obj = X509CRL.getInstance(encoded);

        return obj;
    }

    /**
     * Returns only the exception message, which becomes the text of the wrapping exceptions in
     * verify.
     */
    String getStackTrace(Exception e)
    {
        String str;
        str = e.getMessage();
        return str;
    }

    /**
     * A certificate counts as a root only if its issuer equals its subject and it verifies with
     * its own public key; any verification exception yields false.
     */
    boolean isRootCert(X509Certificate cert) throws ParsingException, IOException, InvalidKeyException
    {
        if(!cert.getIssuerDN().equals(cert.getSubjectDN()))
        {
            return false;
        }

        try
        {
            cert.verify(cert.getPublicKey());       
        }
        catch(Exception e)
        {
            return false;
        }

        return true;
    }

    /**
     * Public entry point that uses the non-OCSP variant.
     */
    public X509CertPath obtainCertPath(X509Certificate cert) throws ObtainCertPathException
    {
        return obtainCertPath(cert, false);
    }

    /**
     * Ignores both arguments and returns the one configured CA path.
     */
    X509CertPath obtainCertPath(X509Certificate cert, boolean purpose_ocsp) throws ObtainCertPathException
    {
        X509CertPath capubs = null;

        if(_capubs == null)
            throw new ObtainCertPathException(Resource.getErrMsg("err.not.setted.capubs"));
        else
            capubs = _capubs;

        return capubs;
    }

    /**
     * Returns true if sub appears in the list fetched from its first CRL distribution point, and
     * false when sub has no distribution points. The list is signature-checked against pub first,
     * so a bad list throws rather than returning false.
     */
    boolean checkRevocationByCRL(boolean isAuthority, X509Certificate sub, X509Certificate pub) throws IOException, ParsingException, InvalidKeyException, Exception
    {
        X509CRL crl;

        if(isAuthority)
            LogUtil.append(" +- 인증기관 인증서 폐지여부 확인");
        else
            LogUtil.append(" +- 사용자 인증서 폐지여부 확인");

        X509CRLDistributionPoints crldp = sub.getCRLDistributionPoints();

        if(crldp == null)
        {
            LogUtil.append("  +- ARL 배포 지점 정보 없음");
            return false;
        }

        LogUtil.append("  +- CRL 이용");
        // Only the first general name of the first distribution point is used.
        X509GeneralName gname = (X509GeneralName)crldp.getDistributionPoint(0).get(0);
        String local = gname.getStringName();

        LogUtil.append("  +- CRL/ARL 획득하기");
        LogUtil.append("    +- 획득 위치 : " + local);

        // isAuthority picks the LDAP attribute: authorityrevocationlist for CA certificates,
        // certificaterevocationlist for the end certificate.
        if(isAuthority)
            crl = (X509CRL)download(local, "authorityrevocationlist");
        else
            crl = (X509CRL)download(local, "certificaterevocationlist");
        
        LogUtil.append("     +- 성공 ...");

        LogUtil.append("  +- CRL/ARL 검증");
        X509CRLValidator crl_verifier = new X509CRLValidator();
        crl_verifier.setDate(_validatorParams.getDate());
        crl_verifier.verify(crl, pub, sub);
        X509CRLEntry revoked_entry = crl.getRevokedCertificate(sub);

        LogUtil.append("   +- 폐지여부 확인");
        LogUtil.append("    +- 인증서 일련번호 : " + new String(Hex.encode(sub.getSerialNumber().toByteArray())));
        LogUtil.append("   +- 성공 ...");

        if(revoked_entry != null)
        {
            _certStatus = revoked_entry;
            return true;
        }

        return false;

    }

    /**
     * The loop walks the path from the root at index 0 to the end certificate at the last index.
     * For three certificates under full range, index 0 is checked against itself, index 1 against
     * index 0 (both by ARL), and index 2 by CRL against index 1. It stops at the first revocation.
     */
    boolean revocationCheck(X509CertPath path, boolean purpose_ocsp) throws IOException, ParsingException, InvalidKeyException, Exception
    {
        LogUtil.append("- 인증서 폐지여부 확인");
        boolean revoked = false;

        ArrayList list = path.getCertificates();
        int min_chain = 0;

        if(_verify_range == RANGE_USER_CERT_ONLY)
            min_chain = list.size()-1;

        for(int i=min_chain;i<list.size();i++)
        {
            X509Certificate sub_cert = (X509Certificate)list.get(i);
            // Index 0 has no predecessor, so the root is treated as its own issuer.
            X509Certificate pub_cert = (i == 0 ? sub_cert : (X509Certificate)list.get(i-1));

            if(i != list.size()-1)// 기관
            {
                if(((_rev_check_method & REVOCATION_CHECK_BY_ARL) != 0) && checkRevocationByCRL(true, sub_cert, pub_cert))
                {
                    revoked = true;
                    break;
                }

            }
            else
            {
                // OCSP is requested only for the end certificate, and it throws unless this run is
                // itself for an OCSP certificate.
                if(!purpose_ocsp && (_rev_check_method & REVOCATION_CHECK_BY_OCSP) != 0)
                {
                    throw new Exception(Resource.getErrMsg_NotSupported("OCSP"));
                }

                if(((_rev_check_method & REVOCATION_CHECK_BY_CRL) != 0) && checkRevocationByCRL(false, sub_cert, pub_cert))
                {
                    revoked = true;
                    break;
                }
            }
        }

        return revoked;

    }

    public void setCaPubs(X509CertPath cert)
    {
        _capubs = cert;
    }

    public void setRevocationCheckMethod(int method)
    {
        _rev_check_method = method;
    }

    public void setVerifyField(int field)
    {
        _verify_field = field;
    }

    public void setVerifyRange(int range)
    {
        _verify_range = range;
    }

    public void verify(X509Certificate cert) throws ObtainCertPathException, BuildCertPathException, IOException, ValidateCertPathException, RevokedCertException, RevocationCheckException, CertificateNotYetValidException, CertificateExpiredException
    {
        verify(cert, false);
    }

    /**
     * The order is fixed: build the path, validate it, then check revocation, so the CRL checks
     * only run on a path that validated. The OCSP prefix is added to every rethrown message.
     */
    void verify(X509Certificate cert, boolean purpose_ocsp) throws ObtainCertPathException, IOException, BuildCertPathException, ValidateCertPathException, RevokedCertException, RevocationCheckException, CertificateNotYetValidException, CertificateExpiredException
    {
        
        X509CertPath capubs = obtainCertPath(cert, purpose_ocsp);
        X509CertPath my_path;
        X509CertPathBuilder path_builder;
        String append_purpose_str1;

        if(purpose_ocsp)
            append_purpose_str1 = "[OCSP CERT] ";
        else
            append_purpose_str1 = "";

        try
        {
            path_builder = new X509CertPathBuilder(capubs, cert);

            // User-only range builds with the argument 2 and narrows the validator to the user
            // certificate.
            if(_verify_range == RANGE_USER_CERT_ONLY)
                my_path = path_builder.build(2);
            else
                my_path = path_builder.build();
            
        }
        catch(Exception e)
        {
            throw new BuildCertPathException(append_purpose_str1 + getStackTrace(e));
        }

        X509CertPathValidator validator = new X509CertPathValidator(_validatorParams);

        if(_verify_range == RANGE_USER_CERT_ONLY)
            validator.setValidateRange(X509CertPathValidator.VALIDATE_USER_CERT);

        // 255 means the validator's own default is left as it is.
        if(_verify_field != 255)
            validator.setValidateField(_verify_field);

        try
        {
            validator.validate(_cert_type, my_path);
        }
        catch(CertificateNotYetValidException e)
        {
            throw new CertificateNotYetValidException(append_purpose_str1 + getStackTrace(e));
        }
        catch(CertificateExpiredException e)
        {

            throw new CertificateExpiredException(append_purpose_str1 + getStackTrace(e));
        }
        catch(Exception e)
        {
            throw new ValidateCertPathException(append_purpose_str1 + getStackTrace(e));
        }

        boolean revoked = false;

        if(_rev_check_method != REVOCATION_CHECK_NONE)
        {
            try
            {
                revoked = revocationCheck(my_path, purpose_ocsp);
            }
            catch(Exception e)
            {
                throw new RevocationCheckException(append_purpose_str1 + getStackTrace(e));
            }

            // The instanceof check guards the cast, because _certStatus is declared as Object.
            if(revoked && (_certStatus instanceof X509CRLEntry))
            {
                X509CRLEntry entry = (X509CRLEntry)_certStatus;
                BigInteger serialNumber = entry.getSerialNumber();

                String message = append_purpose_str1 + "The certificate(" + new String(Hex.encode(serialNumber.toByteArray())) + ")" + " is revoked." + " (reasonCode = " + ((X509CRLEntry)_certStatus).getReasonCode() + ")";
                LogUtil.append("   +- " + message);
                throw new RevokedCertException(message);

            }
        }
    }
}
