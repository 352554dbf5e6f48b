package com.soltato.jcaos.x509;

import com.soltato.crypto.AlgorithmException;
import com.soltato.java.util.ArrayList;
import com.soltato.jcaos.exception.NoSuchAlgorithmException;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.exception.ValidateCRLException;
import com.soltato.jcaos.exception.VerifyException;
import com.soltato.jcaos.util.ByteUtil;
import com.soltato.jcaos.util.LogUtil;
import com.soltato.math.BigInteger;

import java.io.IOException;
import java.util.Date;

/**
 * Checks a CRL/ARL against its issuer certificate and the certificate being checked. When _date is
 * null, the current time is used.
 */
public class X509CRLValidator
{
	Date _date;
	/**
	 * True when any name in the issuing distribution point equals any name in any of the
	 * certificate's distribution points. A URI must match as an exact string and a directoryName
	 * as an equal DN. Names of the same type but another kind never match.
	 */
	boolean isEqualDP(X509CRLDistributionPoints craldp,ArrayList issuingDP) throws ParsingException,IOException
	{
		LogUtil.append("    +- 배포지점 확인");
		for(int i=0;i<issuingDP.size();i++)
		{
			X509GeneralName issuingGname=(X509GeneralName)issuingDP.get(i);
			for(int j=0;j<craldp.size();j++)
			{
				ArrayList craldpName=craldp.getDistributionPoint(j);
				// 분배점 이름이 없는 분배점은 건너뛴다.
				if(craldpName==null)
					continue;
				for(int k=0;k<craldpName.size();k++)
				{
					X509GeneralName craldpGname=(X509GeneralName)craldpName.get(k);
					if(issuingGname.getType()==craldpGname.getType())
					{
						LogUtil.append("      +- CRL/ARL의 배포지점 정보 : "+ issuingGname.getStringName());
						LogUtil.append("      +- 인증서의 CRL 배포지점 정보 : "+ craldpGname.getStringName());
						// 6 : uniformResourceIdentifier
						if(issuingGname.getType()==6)
						{
							if(issuingGname.getUniformResourceIdentifier().equals(craldpGname.getUniformResourceIdentifier()))
							{
								LogUtil.append("     +- 성공 ...");
								return true;
							}
						}
						else
						{
							// 4 : directoryName
							if(craldpGname.getType()==4)
							{
								if(issuingGname.getDirectoryName().equals(craldpGname.getDirectoryName()))
								{
									LogUtil.append("     +- 성공 ...");
									return true;
								}
							}
						}
					}
				}
			}
		}
		LogUtil.append("     +- 실패 ...");
		return false;
		
	}
	
	public void setDate(Date date)
	{
		_date=date;
	}
	
	/**
	 * X.509인증서의 CRL/ARL의 유효성을 검증하다.
	 * 유효기간, 전자서명, 발급자 DN, AKI, 발급분배점을 검증하고,
	 * 마지막으로 CRL/ARL 발급자에 대한 인증서의 KeyUsage 확장 필드에 cRLSigning 비트가 설정된 것을 확인한다. 
	 * @param crl 유효성을 검증하고자 하는 X.509인증서의 CRL/ARL
	 * @param crlIssuerCert CRL/ARL 발급자의 인증서
	 * @param checkedCert 유효성을 검증하고자 하는 인증서
	 * @throws ValidateCRLException crl의 유효기간 검증에 실패한 경우, 발급자의 DN이 일치하지 않는 경우, AKI 확장 필드가 crlIssuerCert 값과 일치하지 않는 경우, 발급분배점이 인증서의 CRL 분배점과 일치하지 않는 경우, 발급자 인증서의 KeyUsage 확장 필드에 cRLSigning(KeyUsage의 6번 비트) 비트가 설정되어 있지 않은 경우
	 * @throws NoSuchAlgorithmException crl의 전자서명을 검증하는 과정에서 서명 알고리즘을 찾을 수 없는 경우
	 * @throws AlgorithmException crl의 전자서명 검증 과정에서 알고리즘 에러가 발생한 경우
	 * @throws VerifyException  crl의 전자서명 검증에 실패한 경우
	 * @throws ParsingException crl 또는 인증서의 필드를 파싱하는 과정에서 에러가 발생한 경우
	 * @throws IOException crl 또는 인증서의 필드를 파싱하는 과정에서 IO 에러가 발생한 경우
	 */
	public void verify(X509CRL crl,X509Certificate crlIssuerCert,X509Certificate checkedCert) throws ValidateCRLException,NoSuchAlgorithmException,AlgorithmException,VerifyException,ParsingException,IOException
	{
		X500Principal crlIssuer=null;
		
		//1)유효기간 검증
		try
		{
			// A time set with setDate takes precedence over the clock.
			if(_date!=null)
				crl.checkValidity(_date);
			else
				crl.checkValidity();
		}
		catch(Exception e)
		{
			// Every failure, including a date ParseException, becomes ValidateCRLException
			// carrying only the message.
			throw new ValidateCRLException(e.getMessage());
		}
		
		//2)전자서명 검증
		crl.verify(crlIssuerCert.getPublicKey());
		
		//3)발급자 검증
		crlIssuer=crl.getIssuerDN();
		LogUtil.append("   +- CRL/ARL 발급자 검증");
		LogUtil.append("    +- 발급자 인증서의 SujectDN : "+crlIssuerCert.getSubjectDN().getName());
		LogUtil.append("    +- CRL/ARL의 발급자 이름 SujectDN : "+crlIssuer.getName());
		if(crlIssuer.equals(crlIssuerCert.getSubjectDN())==false)
		{
			LogUtil.append("   +- 실패 ...");
			throw new ValidateCRLException("The crl issuerDN is not same to subjectDN of the issuercertificate.");
		}
		LogUtil.append("   +- 성공 ...");
		//4)AKI
		/*
		 * indirect CRL이 아닌 경우, AKI가 발급자 인증서와 일치하는지 검증한다.
		 */
		X509IssuingDistributionPoint craldp=crl.getIssuingDistributionPoint();
		// For an indirect CRL the AKI is not compared with crlIssuerCert at all.
		if(craldp==null || (craldp!=null && craldp.getIndirectCRL()==false))
		{
			X509AuthorityKeyIdentifier aki=crl.getAuthorityKeyIdentifier();
			if(aki!=null)
			{
				byte[] id=aki.getKeyIdentifier();
				if(id!=null)
					if(ByteUtil.equals(id, crlIssuerCert.getSubjectKeyIdentifier())==false)
						throw new ValidateCRLException("The keyId of the aki is not same to subKeyID of the issuer certifiate.");
				ArrayList authCertIssuServers=aki.getAuthorityCertIssuer();
				if(authCertIssuServers!=null)
				{
					// Only the first authorityCertIssuer name is compared. When it is no DN,
					// this check is skipped.
					X509GeneralName authCertIssuName=(X509GeneralName)authCertIssuServers.get(0);
					X500Principal authCertIssu=authCertIssuName.getType()==X509GeneralName.TYPE_DIRECTORY_NAME ? authCertIssuName.getDirectoryName() : null;
					if(authCertIssu!=null)
					{
						if(authCertIssu.equals(crlIssuerCert.getIssuerDN())==false)
						{
							throw new ValidateCRLException("The authCertIssuer of the aki is not same to issuerDN of the issuer certifiate.");
						}
					}
				}
				
				// The issuer certificate's own serial number must equal the AKI serial.
				BigInteger issrSerNum=aki.getAuthorityCertSerialNumber();
				if(issrSerNum!=null)
					if(issrSerNum.equals(crlIssuerCert.getSerialNumber())==false)
						throw new ValidateCRLException("The authCertSerialNum of the aki is not same to serialNum of the issuer certifiate.");
			}

		}
		
		//5)발급분배점
		/*
		 * CRL/ARL의 발급분배점이 인증서의 CRLDPs 확장 필드에 포함되어 있는지 검증한다.
		 */
		if(craldp!=null)
		{
			LogUtil.append("   +- 발급분배점 확장필드 검증");
			ArrayList issuingDP=craldp.getDistributionPoint();
			// An issuing distribution point without a distributionPoint name passes this step.
			if(issuingDP!=null)
			{
				if(checkedCert.getCRLDistributionPoints()==null)
					throw new ValidateCRLException("The CRL has a issuingDistributionPoint but cert does not have a crlDistributionPoint.");
				else
				{
					if(isEqualDP(checkedCert.getCRLDistributionPoints(),issuingDP)==false)
						throw new ValidateCRLException("The issuingDitributionPoint does not have a dp that is same with dp in the CRLDPs");
				}
			}
		}
			
		//6)CRL발급권한
		LogUtil.append("   +- 발급자 인증서의 CRL/ARL 발급권한 검증");
		boolean[] keyUsage=crlIssuerCert.getKeyUsage();
		LogUtil.appendKeyUsage("    +- 키 용도 : ",keyUsage);
		// Bit 6 is cRLSign. A certificate without KeyUsage is treated as unrestricted and passes.
		if(keyUsage!=null && keyUsage[6]==false)
		{
			LogUtil.append("   +- 실패 ...");
			throw new ValidateCRLException("The keyUsage extensions in the issuerCert does not have a cRLSign bit.");
		}
		LogUtil.append("   +- 성공 ...");

	}
}
