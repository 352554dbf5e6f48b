/*
 * Builds an ordered certificate chain from a pool of candidate certificates, starting from an end
 * certificate that is appended last to the pool. build repeatedly scans the pool for the
 * certificate that issued the current one, as judged by isIssuer, and then moves up to it. It
 * stops at the first issuer when asked to, or otherwise at a self-signed certificate, and returns
 * the chain root first.
 */
package com.soltato.jcaos.x509;

import com.soltato.crypto.AlgorithmException;
import com.soltato.java.util.ArrayList;
import com.soltato.jcaos.exception.BuildCertPathException;
import com.soltato.jcaos.exception.NoSuchAlgorithmException;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.exception.VerifyException;
import com.soltato.jcaos.resources.Resource;
import com.soltato.jcaos.util.ByteUtil;
import com.soltato.jcaos.util.LogUtil;
import com.soltato.jcaos.util.encoders.Hex;
import com.soltato.math.BigInteger;

import java.io.IOException;

/**
 * 인증서가 완성된 경로를 구축하는 클래스이다.
 */
public class X509CertPathBuilder {
    /**
     * Any build(int) option other than BUILD_TO_ISSUER acts like BUILD_TO_ROOT and continues up to
     * a self-signed certificate.
     */
    public final static int BUILD_TO_ROOT = 1;
    public final static int BUILD_TO_ISSUER = 2;

    /**
     * The last element is the end certificate that build starts from.
     */
    ArrayList _certs = null;

    /**
     * 클래스의 생성자로서 리스트 객체로부터 인증서 경로를 구축일 할 인증서를 생성한다.
     * @param certs 인증서가 들어있는 리스트객체
     */
    public X509CertPathBuilder(ArrayList certs, X509Certificate endCert) {
        _certs = certs;
        // The list is kept by reference, not copied, and build reads its last entry as the end
        // certificate.
        _certs.add(endCert);
    }

    public X509CertPathBuilder(X509CertPath certPath, X509Certificate endCert) {
        this(certPath.getCertificates(), endCert);
    }

    /**
     * The first argument is the certificate being chained from and the second is the candidate
     * issuer. Each AKI field present in the first must match the candidate: the issuer name
     * against its issuer DN, the serial against its serial, and the key ID against its SKI. The
     * first's issuer DN must then equal the candidate's subject DN, and its signature must verify
     * with the candidate's key. Algorithm and verification failures return false, while parsing
     * and I/O errors propagate.
     */
    private boolean isIssuer(X509Certificate issuerCert, X509Certificate cert)
            throws IOException, ParsingException, NoSuchAlgorithmException {
        LogUtil.append(" + AKI, SKI를 이용한 발급자 확인하여 인증서 경로 구축");
        X509AuthorityKeyIdentifier aki = issuerCert.getAuthorityKeyIdentifier();

        if (aki != null) {
            ArrayList akiGeneralNames = aki.getAuthorityCertIssuer();
            if (akiGeneralNames != null) {
                LogUtil.append("  + AKI의 IssuerName과 발급자 인증서의 발급자 이름 비교");
                // Only the first name in the AKI issuer list is compared, and only when it is a
                // directory name.
                X509GeneralName issuerName = (X509GeneralName)akiGeneralNames.get(0);
                // A first name that is not a directory name leaves issuerDN null, which lets the
                // name check pass.
                X500Principal issuerDN = issuerName.getType() == X509GeneralName.TYPE_DIRECTORY_NAME ? issuerName.getDirectoryName() : null;
                LogUtil.append("   + AKI의 IssuerName = " + (issuerDN == null ? null : issuerDN.getName()));
                LogUtil.append("   + 발급자 인증서의 발급자 이름 = " + cert.getIssuerDN().getName());
                if(issuerDN != null && !issuerDN.equals(cert.getIssuerDN())) {
                    LogUtil.append("  + 실패 ...");
                    return false;
                } else {
                    LogUtil.append("  + 성공 ...");
                }
            }

            BigInteger akiSerialNum = aki.getAuthorityCertSerialNumber();
            if (akiSerialNum != null) {
                LogUtil.append("  + AKI의 SerialNum과 발급자 인증서의 일련번호 비교");
                LogUtil.append("   + AKI의 SerialNum = " + new String(Hex.encode(akiSerialNum.toByteArray())));
                LogUtil.append("   + 발급자 인증서의 일련번호 = " + new String(Hex.encode(cert.getSerialNumber().toByteArray())));
                if (akiSerialNum.compareTo(cert.getSerialNumber()) != 0) {
                    LogUtil.append("  + 실패 ...");
                    return false;
                } else {
                    LogUtil.append("  + 성공 ...");
                }
            }

            byte[] akiKeyId = aki.getKeyIdentifier();
            byte[] certSki = cert.getSubjectKeyIdentifier();
            // The key ID check is skipped unless both the AKI key ID and the candidate's SKI are
            // present.
            if (certSki != null && akiKeyId != null) {
                LogUtil.append("  + AKI의 KeyID와 발급자 인증서의 SKI값 비교");
                LogUtil.append("   + AKI의 KeyID = " + new String(Hex.encode(akiKeyId)));
                LogUtil.append("   + 발급자 인증서의 SKI = " + new String(Hex.encode(certSki)));
                if (ByteUtil.equals(akiKeyId, certSki)) {
                    LogUtil.append("  + 성공 ...");
                } else {
                    LogUtil.append("  + 실패 ...");
                    return false;
                }
            }
        }

        if (!issuerCert.getIssuerDN().equals(cert.getSubjectDN())) {
            return false;
        }

        try {
            issuerCert.verify(cert.getPublicKey());
        } catch (AlgorithmException e) {
            return false;
        } catch (VerifyException e) {
            return false;
        }

        return true;
    }

    /**
     * A certificate counts as self-signed only if its issuer and subject DN match and it verifies
     * with its own public key.
     */
    private boolean isSelfSignCert(X509Certificate cert)
        throws ParsingException, IOException, NoSuchAlgorithmException {

        if (!cert.getIssuerDN().equals(cert.getSubjectDN())) {
			return false;
		}

        try {
            cert.verify(cert.getPublicKey());
        } catch (AlgorithmException e) {
            return false;
        } catch (VerifyException e) {
            return false;
        }

        return true;
    }

    /**
     * 주어진 인증서 리스트에서 인증서 경로를 구축하여 반환한다.
     * @return 인증서 경로
     * @throws BuildCertPathException 인증서 경로 구축에 필요한 인증서를 찾지 못할 경우
     */
    public X509CertPath build()
        throws BuildCertPathException, ParsingException, IOException, NoSuchAlgorithmException {
        return build(BUILD_TO_ROOT);
    }

    /**
     * 주어진 인증서 리스트에서 해당 BUILD_OPT 인증서 경로를 구축하여 반환한다.
     * @param buildOpt 인증서 경로 구축 옵션
     * @return 인증서 경로
     * @throws BuildCertPathException 인증서 경로 구축에 필요한 인증서를 찾지 못할 경우
     */
    public X509CertPath build(int buildOpt)
        throws BuildCertPathException, ParsingException, IOException, NoSuchAlgorithmException {

        boolean isDone = false;
        ArrayList resultCerts = new ArrayList();
        int numOfCerts = _certs.size();

        LogUtil.append("- 인증서 경로 구축");
        X509Certificate cert = (X509Certificate)_certs.get(numOfCerts - 1);
        resultCerts.add(cert);

        // For example, take the pool [A, B] plus end certificate E, where B issued E and the
        // self-signed A issued B. The scan adds B, then restarts and adds A, giving [E, B, A].
        for (int index = 0; index < (numOfCerts - 1); index++) {
            X509Certificate caCert = (X509Certificate)_certs.get(index);
            // The contains check stops the same certificate from being added twice, so the
            // restarting scan ends.
            if (!resultCerts.contains(caCert) && isIssuer(cert, caCert)) {
                resultCerts.add(caCert);

                if ((buildOpt == BUILD_TO_ISSUER)
                        || isSelfSignCert(caCert)) {
                    isDone = true;
                    break;
                }

                cert = caCert;
                // Setting index to -1 restarts the scan at 0 once the loop increments it.
                index = -1;
            }
        }

        // This is reached when no candidate issued the current certificate, including when the
        // pool holds only the end certificate.
        if (!isDone) {
            throw new BuildCertPathException(Resource.getErrMsg("err.cant.find.issuer"));
        }

        ArrayList returnCerts = new ArrayList();
        // Reversing the list puts the top certificate first, e.g. [A, B, E].
        for (int index = resultCerts.size()-1; index >= 0; index--) {
            returnCerts.add(resultCerts.get(index));
        }

        return new X509CertPath(returnCerts);
    }

}
