package com.soltato.jcaos.x509;

import com.soltato.crypto.AlgorithmException;
import com.soltato.java.security.cert.CRLException;
import com.soltato.java.text.ParseException;
import com.soltato.java.util.ArrayList;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERGeneralizedTime;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERUTCTime;
import com.soltato.jcaos.asn1.x509.CertificateList;
import com.soltato.jcaos.asn1.x509.Extension;
import com.soltato.jcaos.asn1.x509.Extensions;
import com.soltato.jcaos.asn1.x509.GeneralNames;
import com.soltato.jcaos.crypto.PublicKey;
import com.soltato.jcaos.crypto.Signature;
import com.soltato.jcaos.exception.NoSuchAlgorithmException;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.exception.VerifyException;
import com.soltato.jcaos.resources.Resource;
import com.soltato.jcaos.util.DateUtil;
import com.soltato.jcaos.util.LogUtil;
import com.soltato.jcaos.util.encoders.Base64;
import com.soltato.jcaos.util.encoders.PEM;
import com.soltato.math.BigInteger;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/** X.509 CRL 정보를 제공한다.
 */
public class X509CRL
{
	CertificateList _crl=null;
	byte[] _encodedCrl=null;
	/**
	 * Parses the DER form and keeps the same byte array, so getEncoded returns exactly these
	 * bytes, not a re-encoding.
	 */
	private X509CRL(byte[] encodedCRL) throws IOException
	{
		_crl=CertificateList.getInstance(new ASN1InputStream(encodedCRL).readObject());
		_encodedCrl=encodedCRL;
	}
	
	/**
	 * Linear scan in list order; the first entry whose serial equals serNum wins. Returns null
	 * when no entry matches, including an empty revoked list.
	 */
	private X509CRLEntry findRevokedCertificate(BigInteger serNum)
	{
		int idx=-1;
		for(int i=0;i<_crl.getTbsCertList().getRevokedCertificatesCnt();i++)
		{
			if(serNum.equals(_crl.getTbsCertList().getRevCert_UserCertificate(i).getValue()))
			{
				idx=i;
				break;
			}
		}
		if(idx==-1)
			return null;
		else
			return new X509CRLEntry(_crl.getTbsCertList().getRevCert_UserCertificate(idx),
					_crl.getTbsCertList().getRevCert_RevocationDate(idx),
					_crl.getTbsCertList().getRevCert_CrlEntryExtensions(idx));
	}
	
	/**
	 * CRL를 반환한다. 
	 * @param encodedCRL DER, Base64 또는 PEM으로 인코딩된 CRL
	 * @return CRL
	 * @throws IOException
     */
	public static X509CRL getInstance(byte[] encodedCRL) throws IOException
	{
		// The format is chosen from the first byte only: 0x30 is the DER SEQUENCE tag, Base64 of
		// any byte 0x30 starts with 'M' (top six bits 001100 = 12 = 'M'), and PEM starts with a
		// '-' header line. An empty array throws ArrayIndexOutOfBoundsException.
		if(encodedCRL[0]==(byte)0x30)
			return new X509CRL(encodedCRL);
		if(encodedCRL[0]==(byte)'M')
			return new X509CRL(Base64.decode(encodedCRL));
		if(encodedCRL[0]==(byte)'-')
			return new X509CRL(PEM.decode(encodedCRL));
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.certificate.encoding"));
	}
	
	/**
	 * 현재 시간을 기준으로 CRL의 유효성을 검증한다.
	 * @throws CRLException  CRL이 이미 만료되었거나 아직 유효하지 않은 경우
	 * @throws ParseException   CRL 날짜 관련 정보 필드의 파싱에러
	 */
	public void checkValidity() throws CRLException,ParseException
	{
		// Uses the local clock at call time.
		checkValidity(Calendar.getInstance().getTime());
	}
	/**
	 * 입력한 시간을 기준으로 CRL의 유효성을 검증한다.
	 * @param specifyTime CRL 유효성 검증을 수행할 날짜
	 * @throws CRLException  CRL이 이미 만료되었거나 아직 유효하지 않은 경우
	 * @throws ParseException   CRL 날짜 관련 정보 필드의 파싱에러
	 */
	public void checkValidity(java.util.Date specifyTime) throws CRLException,ParseException
	{
		LogUtil.append("   +- 유효기간 확인");
		Date thisD=getThisUpdate();
		Date nextD=getNextUpdate();
		LogUtil.append(	"    +- 갱신일자 : "+DateUtil.date2str(thisD)+" < 현재시간 : "+
				DateUtil.date2str(specifyTime)+" < 다음 갱신일자 : "+DateUtil.date2str(nextD));
		
		// Both bounds are inclusive: a time equal to thisUpdate or nextUpdate passes.
		if(specifyTime.getTime()<thisD.getTime())
			throw new CRLException(Resource.getErrMsg_NotYetValid(DateUtil.date2str(specifyTime),DateUtil.date2str(thisD)));
		// nextUpdate is optional, and without it the CRL never expires here.
		if(nextD!=null)
			if(specifyTime.getTime()>nextD.getTime())
				throw new CRLException(Resource.getErrMsg_ExpiredCRL(DateUtil.date2str(specifyTime),DateUtil.date2str(nextD)));
		LogUtil.append("   +- 성공 ...");
	}
	
	
	/**
	 * CRL 확장 필드의 authorityKeyIdentifier필드를 읽어서 X509AuthorityKeyIdentifier 객체로 반환한다.
	 * @return authorityKeyIdentifier필드를 포함하는 X509AuthorityKeyIdentifier 객체
	 * @throws IOException
	 */
	public X509AuthorityKeyIdentifier getAuthorityKeyIdentifier() throws IOException
	{
		Extensions exts=_crl.getTbsCertList().getCrlExtensions();
		Extension ext=exts.get(Extensions.AuthoritykeyIdentifier);
		if(ext==null)
			return null;
		
		return new X509AuthorityKeyIdentifier(ext.getExtnValue().getOctets());
	}
	
	/**
	 * CRL 고유번호 확장 필드의 값을 반환한다.
	 * @return CRL 고유번호 확장 필드의 값
	 * @throws IOException
	 */
	public BigInteger getCRLNumber() throws IOException
	{
		Extensions exts=_crl.getTbsCertList().getCrlExtensions();
		Extension ext=exts.get(Extensions.CRLNumber);
		if(ext==null)
			return null;
		// The extension's octets hold a DER INTEGER; its value is returned as is.
		DERInteger i=DERInteger.getInstance(new ASN1InputStream(ext.getExtnValue().getOctets()).readObject());
		return i.getValue();
	}
	
	/**
	 * der format으로 인코딩된 CRL 값을 반환한다.
	 * @return der format으로 인코딩된 CRL 값
	 */
	public byte[] getEncoded()
	{
		// Always DER, even when the input was Base64 or PEM, because getInstance decodes before
		// construction. The stored array is returned directly.
		return _encodedCrl;
	}
	
	/**
	 * CRL 확장 필드의 issuerAltName필드를 읽어서 List 객체로 반환한다.
	 * @return CRL의 발급자 대체이름 필드에 어떤 이름 요소가 포함되어 있는지 알려줌
	 * @throws ParsingException 발급자 대체이름에 대한 정보를 파싱하는 과정에서 에러가 발생한 경우
	 * @throws IOException
	 */
	public ArrayList getIssuerAlternativeNames() throws ParsingException,IOException
	{
		Extensions exts=_crl.getTbsCertList().getCrlExtensions();
		Extension ext=exts.get(Extensions.IssuerAltName);
		if(ext==null)
			return null;
		
		ArrayList list=new ArrayList();
		GeneralNames ianames=GeneralNames.getInstance(new ASN1InputStream(ext.getExtnValue().getOctets()).readObject());
		for(int i=0;i<ianames.size();i++)
			list.add(new X509GeneralName(ianames.get(i)));
		return list;
	}
	
	/**
	 * CRL의 발급자를 검증하기 위해 발급자 DN을 반환한다.
	 * @return CRL의 발급자 DN
	 * @throws ParsingException 발급자 DN을 파싱하는 과정에서 에러가 발생한 경우
	 * @throws IOException
	 */
	public X500Principal getIssuerDN() throws IOException,ParsingException
	{
		return X500Principal.getInstance(_crl.getTbsCertList().getIssuer());
	}

	/**
	 * CRL 확장 필드의 issuingDistributionPoint필드를 읽어서 X509IssuingDistributionPoint 객체로 반환한다.
	 * @return issuingDistributionPoint필드를 포함하는 X509IssuingDistributionPoint 객체
	 * @throws IOException
	 */
	public X509IssuingDistributionPoint getIssuingDistributionPoint() throws IOException
	{
		Extensions exts=_crl.getTbsCertList().getCrlExtensions();
		Extension ext=exts.get(Extensions.IssuingDistributionPoint);
		if(ext==null)
			return null;

		return new X509IssuingDistributionPoint(ext.getExtnValue().getOctets());
	}

	/**
	 * CRL에 대한 다음 갱신일자를 반환한다.
	 * @return CRL에 대한 다음 갱신일자
	 * @throws ParseException  파싱에러
	 */
	public java.util.Date getNextUpdate() throws ParseException
	{
		// Returns null when the CRL has no nextUpdate field.
		if(_crl.getTbsCertList().getNextUpdate()==null)
			return null;
		
		// UTCTime stores a two-digit year, so the adjusted date is used to get the full year.
		// GeneralizedTime already holds four digits.
		DEREncodable encode=_crl.getTbsCertList().getNextUpdate().getTime();
		if(encode instanceof DERUTCTime)
			return DERUTCTime.getInstance(encode).getAdjustedDate();
		else
			return DERGeneralizedTime.getInstance(encode).getDate();
	}

	/**
	 * 입력 인증서의 폐지여부를 조사하여 폐지한 경우, CRL에 기록되어있는 폐지 항목을 반환한다.
	 * @param cert 폐지여부를	알고자 하는 인증서
	 * @return 폐지항목
	 */
	public X509CRLEntry getRevokedCertificate(X509Certificate cert)
	{
		return findRevokedCertificate(cert.getSerialNumber());
	}
	/**
	 * 입력 인증서의 폐지여부를 조사하여 폐지한 경우, CRL에 기록되어있는 폐지 항목을 반환한다.
	 * @param serialNumber 폐지여부를	알고자 하는 인증서의 일련번호
	 * @return 폐지항목
	 */
	public X509CRLEntry getRevokedCertificate(BigInteger serialNumber)
	{
		return findRevokedCertificate(serialNumber);
	}
	/**
	 * CRL의 폐지항목 전체를 반환한다.
	 * @return 폐지항목 전체
	 */
	public ArrayList getRevokedCertificates()
	{
		ArrayList rcs=new ArrayList();
		
		for(int i=0;i<_crl.getTbsCertList().getRevokedCertificatesCnt();i++)
			rcs.add(new X509CRLEntry(_crl.getTbsCertList().getRevCert_UserCertificate(i),
					_crl.getTbsCertList().getRevCert_RevocationDate(i),
					_crl.getTbsCertList().getRevCert_CrlEntryExtensions(i)));
				
		return rcs;
	}

	/**
	 * CRL의 전자서명에 사용된 암호 알고리즘의 이름을 반환한다.
	 * @return CRL에 대한 전자서명에 사용된 암호 알고리즘의 이름
	 */
	public String getSigAlgName()
	{
		return _crl.getSignatureAlgorithm().getString();
	}

	/**
	 * CRL의 전자서명을 반환한다.
	 * @return CRL의 전자서명
	 */
	public byte[] getSignature()
	{
		return _crl.getSignatureValue().getBytes();
	}
	
	/**
	 * 서명 대상 필드 값을 DER 포맷으로 인코딩하여 반환한다.
	 * @return CRL의 서명대상필드
	 */
	public byte[] getTBSCertList()
	{
		return _crl.getTbsCertList().getDEREncoded();
	}

	/**
	 * CRL에 대한 갱신일자를 반환한다.
	 * @return CRL에 대한 갱신일자
	 * @throws ParseException   파싱에러
	 */
	public Date getThisUpdate() throws ParseException
	{
		DEREncodable encode=_crl.getTbsCertList().getThisUpdate().getTime();
		if(encode instanceof DERUTCTime)
			return DERUTCTime.getInstance(encode).getAdjustedDate();
		else
			return DERGeneralizedTime.getInstance(encode).getDate();
	}

	/**
	 * CRL의 버전을 반환한다.
	 * @return CRL의 버전
	 */
	public int getVersion()
	{
		// The field holds the version minus one: an encoded 1 is reported as version 2.
		return _crl.getTbsCertList().getVersion().getValue().intValue()+1;
	}
	/**
	 * CRL의 서명값을 검증한다. 
	 * 입력한 발급자 공개키를 이용하여 CRL의 전자 서명값을 검증한다. 
	 * @param signPub CRL 검증에 사용할 발급자 공개키
	 * @throws AlgorithmException  서명 검증 과정에서 알고리즘 에러가 발생한 경우
	 * @throws VerifyException  서명값이 올바르지 못한 경우
	 * @throws NoSuchAlgorithmException  CRL 검증에 사용한 서명 알고리즘이 시스템에 없는 경우
	 * @throws IOException
	 */
	public void verify(PublicKey signPub) throws AlgorithmException,VerifyException,NoSuchAlgorithmException,IOException
	{
		Signature sig=null;
		byte[] tbsEnc=null;
		byte[] signature=null;

		LogUtil.append("   +- 전자서명 검증");
		
		String sigalgName=_crl.getSignatureAlgorithm().getString();
		// The signature covers the DER encoding of tbsCertList as produced from the parsed
		// structure.
		tbsEnc=_crl.getTbsCertList().getDEREncoded();
		signature=_crl.getSignatureValue().getBytes();
		
		LogUtil.append("    +- 서명 알고리즘 : "+sigalgName);
		LogUtil.append("    +- 원본 (길이 : "+tbsEnc.length+")");
		LogUtil.append("       ",tbsEnc);
		LogUtil.append("    +- 서명값 (길이 : "+signature.length+")");
		LogUtil.append("       ",signature);
		
		// The algorithm comes from the outer signatureAlgorithm field, not from the one inside
		// tbsCertList.
		sig=Signature.getInstance(sigalgName);
		sig.initVerify(signPub);
		sig.verify(tbsEnc,signature);
		
		LogUtil.append("   +- 성공 ...");
	}
}
