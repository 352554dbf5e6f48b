package com.soltato.jcaos.x509;

import com.soltato.crypto.AlgorithmException;
import com.soltato.java.security.cert.CertificateExpiredException;
import com.soltato.java.security.cert.CertificateNotYetValidException;
import com.soltato.java.text.ParseException;
import com.soltato.java.util.ArrayList;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERBitString;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERGeneralizedTime;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERUTCTime;
import com.soltato.jcaos.asn1.vid.HashContent;
import com.soltato.jcaos.asn1.vid.IdentifyData;
import com.soltato.jcaos.asn1.vid.VID;
import com.soltato.jcaos.asn1.x509.AnotherName;
import com.soltato.jcaos.asn1.x509.AttributeTypeAndValue;
import com.soltato.jcaos.asn1.x509.BasicConstraints;
import com.soltato.jcaos.asn1.x509.Certificate;
import com.soltato.jcaos.asn1.x509.ExtKeyUsageSyntax;
import com.soltato.jcaos.asn1.x509.Extension;
import com.soltato.jcaos.asn1.x509.Extensions;
import com.soltato.jcaos.asn1.x509.GeneralNames;
import com.soltato.jcaos.asn1.x509.KeyUsage;
import com.soltato.jcaos.asn1.x509.PolicyConstraints;
import com.soltato.jcaos.crypto.MessageDigest;
import com.soltato.jcaos.crypto.PublicKey;
import com.soltato.jcaos.crypto.Signature;
import com.soltato.jcaos.exception.IdentifyException;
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
import java.util.Date;

/**
 * X.509 v3 인증서를 표현하기 위한 클래스이다.
 */
public class X509Certificate
{
	/**
	 * X509Certificate Class의 객체를 생성할 때 사용되는 생성자
	 * @param cert_ 인증서 객체
	 */
	protected X509Certificate(Certificate cert_) { _cert = cert_; }
	/**
	 * The first byte selects the decoding. 0x30 is the DER SEQUENCE tag that opens a certificate.
	 * 0x4D is ASCII 'M', which is how Base64 text of a byte 0x30 begins (its top six bits 001100 =
	 * 12 = 'M'). 0x2D is ASCII '-', the start of a PEM header line. An empty array fails on
	 * encoded_[0] with ArrayIndexOutOfBoundsException before any of these checks.
	 */
	private X509Certificate(byte[] encoded_)
		throws IOException,
			   IllegalArgumentException
	{
		if (encoded_[0] == 0x30)
		{
			_cert =	Certificate.getInstance
					(new ASN1InputStream(encoded_).readObject());
		}
		else if (encoded_[0] == 0x4D)
		{
			_cert = Certificate.getInstance
					(new ASN1InputStream
					 (Base64.decode(encoded_)).readObject());
		}
		else if (encoded_[0] == 0x2D)
		{
			_cert = Certificate.getInstance
					(new ASN1InputStream
					 (PEM.decode(encoded_)).readObject());
		}
		else
		{
			// Any other leading byte is rejected before parsing, so a format is never guessed from
			// content further in.
			throw new IllegalArgumentException
				(Resource.getErrMsg("err.unknown.certificate.encoding"));
		}
	}


	/**
	 * BASE64 인코딩 되어 있는 인증서의 문자열을 입력으로 받아서 X.509 인증서 객체를 생성하여 반환한다.
	 * @param certStr BASE64 인코딩된 인증서 문자열
	 * @return X509 인증서 객체
	 */
	public static X509Certificate getInstance(String certStr)
			throws IOException, IllegalArgumentException
	{
		// The string's bytes go through the same first-byte dispatch, so Base64 and PEM text are
		// both accepted here.
		return new X509Certificate(certStr.getBytes());
	}


	/**
	 * 인코딩된 인증서(DER 바이트) 입력으로 받아 X.509 인증서 객체를 생성하여 반환한다.
	 * @param encoded 인코딩된 X509 인증서(DER 바이트)
	 * @return X509 인증서 객체
	 */
	public static X509Certificate getInstance(byte[] encoded)
					throws IOException, IllegalArgumentException
	{
		return new X509Certificate(encoded);
	}
	
	
	/**
	 * 인증서의 유효기간을 확인한다.  
	 * @exception CertificateExpiredException
	 * @exception CertificateNotYetValidException
	 */
	public void checkValidity() 
			throws CertificateExpiredException, 
				   CertificateNotYetValidException,
				   ParseException
	{
		LogUtil.append("   +- 유효기간 확인");
		Date notBefore_		= getNotBefore();
		Date notAfter_		= getNotAfter();
		Date cur_			= new Date();

		LogUtil.append("    +- 시작일자 : " + DateUtil.date2str(notBefore_)
				+ " < 현재시간 : " + DateUtil.date2str(cur_)
				+ " < 만료일자 : " + DateUtil.date2str(notAfter_));

		// Both bounds are inclusive: a current time equal to notAfter or notBefore passes. Expiry
		// is tested first, so if notBefore is later than notAfter, an expired time reports expiry.
		if (cur_.getTime() > notAfter_.getTime())
		{
			throw new CertificateExpiredException
				(Resource.getErrMsg("err.cur.date") + DateUtil.date2str(cur_) +
				 ", " + Resource.getErrMsg("err.expired.date") +
				 DateUtil.date2str(notAfter_)
				);
		}

		if (cur_.getTime() < notBefore_.getTime())
		{
			throw new CertificateNotYetValidException
				(Resource.getErrMsg("err.cur.date") + DateUtil.date2str(cur_) +
				 ", " + Resource.getErrMsg("err.valid.date") +
				 DateUtil.date2str(notBefore_)
				);
		}
		
		LogUtil.append("   +- 성공 ...");
	}
	
	
	/**
	 * 인증서의 특정한 날짜('date_')를 기준으로 유효기간을 확인한다.
	 * @param date_  인증서기간이 적용될 날짜 
	 * @exception CertificateExpiredException
	 * @exception CertificateNotYetValidException
	 */
	public void checkValidity(Date date_) 
			throws CertificateExpiredException, 
				   CertificateNotYetValidException,
				   ParseException
	{
		_cert.getTbsCertificate().getValidity();
		Date notBefore_  = getNotBefore();
		Date notAfter_   = getNotAfter();

		// Same inclusive bounds as the no-argument form, but checked against the caller's date
		// instead of now. A null date_ throws NullPointerException here.
		if (date_.getTime() > notAfter_.getTime())
		{
			throw new CertificateExpiredException
				(Resource.getErrMsg("err.cur.date") + DateUtil.date2str(date_) +
				 ", " + Resource.getErrMsg("err.expired.date") +
				 DateUtil.date2str(notAfter_)
				);
		}

		if (date_.getTime() < notBefore_.getTime())
		{
			throw new CertificateNotYetValidException
				(Resource.getErrMsg("err.cur.date") + DateUtil.date2str(date_) +
				 ", " + Resource.getErrMsg("err.valid.date") +
				 DateUtil.date2str(notBefore_)
				);
		}
	}
	
	
	// 인증서의 Extension 필드에서 AuthorityInfoAccess 정보를 읽어 들인다.
	/**
	 * Extensions 필드에서 AuthorityInfoAccess 확장 정보를 추출하여 X509InformationAccess 객체로 반환한다.
	 * @return X509InformationAccess 객체
	 */
	public X509InformationAccess getAuthorityInformationAccess()
												throws IOException
	{
		// extension 을 추출한다.
		Extension extension_ =	_cert.getTbsCertificate()
								.getExtensions().get(Extensions.AuthorityInfoAccess);

		// null means the extension is absent, not that it is empty.
		if (extension_ == null)
		{
			return null;
		}
		else
		{
			return new X509InformationAccess
					   (extension_.getExtnValue().getOctets());
		}
	}
	
	
	/**
	 * Extensions 필드에서 AuthorityKeyIdentifier 확장 정보를 추출하여 X509AuthorityKeyIdentifier 객체로 반환한다.
	 * @return X509AuthorityKeyIdentifier 객체
	 */
	public X509AuthorityKeyIdentifier getAuthorityKeyIdentifier()
												throws IOException
	{
		// extension 을 추출한다.
		Extension extension_ =	_cert.getTbsCertificate()
								.getExtensions().get(Extensions.AuthoritykeyIdentifier);

		if (extension_ == null)
		{
			return null;
		}
		else
		{
			return new X509AuthorityKeyIdentifier
					   (extension_.getExtnValue().getOctets());
		}
	}


	// 인증서의 Extension 필드에서 BasicConstraints 정보를 읽어 들인다.
	/**
	 * Extensions 필드에서 BasicConstraints 확장 정보를 추출하여 반환한다.
	 * return 값					의미
	 * -1						고려안함
	 * 0~Integer.MAX_VALUE-1	pathLength 표시
	 * Integer.MAX_VALUE		pathLength 매우 큼
	 * @return pathLength 값
	 */
	public int getBasicConstraints()
			throws IOException
	{
		// extension 을 추출한다.
		Extension extension_ =	_cert.getTbsCertificate()
								.getExtensions().get(Extensions.BasicConstraints);

		// -1 covers two cases: the extension is absent, or cA is false. Callers cannot tell these
		// apart from the value alone.
		if (extension_ == null)
		{
			return -1;
		}
		else
		{
			BasicConstraints basicConstraints =
				BasicConstraints.getInstance
				(new ASN1InputStream
				 (extension_.getExtnValue().getOctets()).readObject());
			
			if (basicConstraints.getCA().isTrue())
			{
				DERInteger pathLenConst = basicConstraints.getPathLenConstraint();

				if (pathLenConst == null)
				{
					// A CA with no pathLenConstraint means an unlimited path, reported as
					// Integer.MAX_VALUE.
					return Integer.MAX_VALUE;
				}
				else
				{
					return pathLenConst.getValue().intValue();
				}
			}
			else
			{
				return -1;
			}
		}
	}


	// 인증서의 Extension 필드에서 CRLDistributionPoints 정보를 읽어 들인다.
	/**
	 * Extensions 필드에서 CRLDistributionPoints 확장 정보를 추출하여 X509CRLDistributionPoints 객체로 반환한다.
	 * @return X509CRLDistributionPoints 객체
	 */
	public X509CRLDistributionPoints getCRLDistributionPoints()
							throws IOException
	{
		// extension 을 추출한다.
		Extension extension_ =	_cert.getTbsCertificate()
								.getExtensions().get(Extensions.CRLDistributionPoints);

		if (extension_ == null)
		{
			return null;
		}
		else
		{
			return new X509CRLDistributionPoints
					   (extension_.getExtnValue().getOctets());
		}
	}

	// 인증서의 Extension 필드에서 CertificatePolicies 정보를 읽어 들인다.
	/**
	 * Extensions 필드에서 CertificatePolicies 확장 정보를 추출하여 X509CertificatePolicies 객체로 반환한다.
	 * @return X509CertificatePolicies 객체
	 */
	public X509CertificatePolicies getCertificatePolicies()
								throws IOException
	{
		// extension 을 추출한다.
		Extension extension_ =	_cert.getTbsCertificate()
								.getExtensions().get(Extensions.CertificatePolicies);

		if (extension_ == null)
		{
			return null;
		}
		else
		{
			return new X509CertificatePolicies
					   (extension_.getExtnValue().getOctets());
		}
	}


	/**
	 * 인증서의 객체를 인코딩(DER) 형태로 반환한다.
	 * @return 인코딩된 인증서
	 */
	public byte[] getEncoded() throws IOException
	{
		return _cert.getEncoded();
	}


	/**
	 * Extensions 필드에서 ExtendedKeyUsage 값을 반환한다.
	 * @return ksPurposeOIDs 값
	 */
	public ArrayList getExtendedKeyUsage() throws IOException
	{
		// extension 을 추출한다.
		Extension extension_ =	_cert.getTbsCertificate()
								.getExtensions().get(Extensions.ExtKeyUsage);
		// null when the extension is absent. Otherwise the list holds one dotted OID string per
		// purpose, in encoded order.
		if (extension_ == null)
		{
			return null;
		}
		else
		{
			ExtKeyUsageSyntax exKeyUsage =
				ExtKeyUsageSyntax.getInstance
				(new ASN1InputStream
				 (extension_.getExtnValue().getOctets()).readObject());
			ArrayList extendedKeyUsage_ = new ArrayList();
			int i = 0;
			
			while (i < exKeyUsage.size())
			{
				extendedKeyUsage_.add(exKeyUsage.get(i).getId());
				i++;
			}
			
			return extendedKeyUsage_;
		}
	}
	
	
	/**
	 * Extensions 필드에서 IssuerAltName 값을 반환한다.
	 * @return IssuerAltName 값
	 */
	public ArrayList getIssuerAlternativeNames()
				throws ParsingException, IOException
	{
		// extension 을 추출한다.
		Extension extension_ =	_cert.getTbsCertificate()
								.getExtensions().get(Extensions.IssuerAltName);
		if (extension_ == null)
		{
			return null;
		}
		else
		{
			ArrayList issuerAltName_  = new ArrayList();

			GeneralNames generalNames =
				GeneralNames.getInstance
				(new ASN1InputStream
				 (extension_.getExtnValue().getOctets()).readObject()
				);

			for (int i = 0; i < generalNames.size(); ++i)
			{
				issuerAltName_.add(new X509GeneralName
									  (generalNames.get(i)));
			}
			return issuerAltName_;
		}
	}
	
	
	/**
	 * 인증서 발급자의 DN을 반환한다.(X500Principal)
	 * @return X500Principal 형식의 발급자 DN값 
	 */
	public X500Principal getIssuerDN()
				throws IOException, ParsingException
	{
		return X500Principal.getInstance
			   (_cert.getTbsCertificate().getIssuer());
	}
	
	
	/**
	 * keyUsage 확장정보를 반환한다.
	 * @return keyUsage 값
	 */
	public boolean[] getKeyUsage() throws IOException
	{
		// extension 을 추출한다.
		Extension extension_ =	_cert.getTbsCertificate()
								.getExtensions().get(Extensions.KeyUsage);
		if (extension_ == null)
		{
			return null;
		}
		else
		{
			DERBitString	keyUsage =
				KeyUsage.getInstance
				(new ASN1InputStream
				 (extension_.getExtnValue().getOctets()).readObject()
				);

			// Nine flags follow DER BIT STRING numbering: bit 0 is the most significant bit of the
			// first byte. For example, a first byte of 0x86 (1000 0110) sets bool_[0], bool_[5]
			// and bool_[6].
			boolean[] bool_ = new boolean[9];
			{
				byte[] bytes = keyUsage.getBytes();
	
				if ((bytes[0] & 0x80) == 0x80) bool_[0] = true;
				else bool_[0] = false;
				if ((bytes[0] & 0x40) == 0x40) bool_[1] = true;
				else bool_[1] = false;
				if ((bytes[0] & 0x20) == 0x20) bool_[2] = true;
				else bool_[2] = false;
				if ((bytes[0] & 0x10) == 0x10) bool_[3] = true;
				else bool_[3] = false;
				if ((bytes[0] & 0x08) == 0x08) bool_[4] = true;
				else bool_[4] = false;
				if ((bytes[0] & 0x04) == 0x04) bool_[5] = true;
				else bool_[5] = false;
				if ((bytes[0] & 0x02) == 0x02) bool_[6] = true;
				else bool_[6] = false;
				if ((bytes[0] & 0x01) == 0x01) bool_[7] = true;
				else bool_[7] = false;
				// Bit 8 lives in the most significant bit of a second byte. When only one byte is
				// encoded, that bit is false.
				if (bytes.length == 1) bool_[8] = false;
				else if ((bytes[1] & 0x80) == 0x80) bool_[8] = true;
				else bool_[8] = false;
				return bool_;
			}
		}
	}
	
	
	/**
	 * 인증서의 만료일자를 반환한다.
	 * @return 인증서의 만료일자(자바표준 Date 객체)
	 */
	public Date getNotAfter() throws ParseException
	{
		DEREncodable notAfter_ =
			_cert.getTbsCertificate().getValidity().getNotAfter().getTime();

		// Time is a CHOICE; anything that is not a UTCTime is read as GeneralizedTime.
		if (notAfter_ instanceof DERUTCTime)
		{
			return DERUTCTime.getInstance(notAfter_).getAdjustedDate();
		}
		else
		{
			return DERGeneralizedTime.getInstance(notAfter_).getDate();
		}
	}
	
	
	/**
	 * 인증서의 유효기간 시작일자를 반환한다.
	 * @return 인증서의 유효기간 시작일자(자바표준 Date 객체)
	 */
	public Date getNotBefore() throws ParseException
	{
		DEREncodable notBefore_ =
			_cert.getTbsCertificate().getValidity().getNotBefore().getTime();

		if (notBefore_ instanceof DERUTCTime)
		{
			return DERUTCTime.getInstance(notBefore_).getAdjustedDate();
		}
		else
		{
			return DERGeneralizedTime.getInstance(notBefore_).getDate();
		}
	}


	/**
	 * Extensions 필드에서 PolicyConstraints 값을 반환한다.
	 * @return PolicyConstraints 값
	 * 0 번째 반환값은 RequireExplicitPolicy 이고, 
     *  1 번째 반환값은 InhibitPolicyMapping 값이다.
	 */
	public int[] getPolicyConstraints()
		throws IOException
	{
		// extension 을 추출한다.
		Extension extension_ =	_cert.getTbsCertificate()
								.getExtensions().get(Extensions.PolicyConstraints);
		// null when the extension is absent. Inside the array, -1 marks a field that is absent.
		if (extension_ == null)
		{
			return null;
		}
		else
		{
			PolicyConstraints policyConst =
				PolicyConstraints.getInstance
				(new ASN1InputStream
				 (extension_.getExtnValue().getOctets()).readObject()
				);
			
			int[] constraints_ = new int[2];
			{
				if (policyConst.getRequireExplicitPolicy() != null)
				{
					constraints_[0] = 
						policyConst.getRequireExplicitPolicy().getValue().intValue();
				}
				else constraints_[0] = -1;
				if (policyConst.getInhibitPolicyMapping() != null)
				{
					constraints_[1] = 
						policyConst.getInhibitPolicyMapping().getValue().intValue();
				}
				else constraints_[1] = -1;
			}
			
			return constraints_;
		}
	}


	/**
	 * SubjectPublicKeyInfo 필드에서 PublicKey 값을 반환한다.
	 * @return 공개키 객체(PublicKey 타입)
	 */
	public PublicKey getPublicKey() throws IOException
	{
		return PublicKey.getInstance
			   (_cert.getTbsCertificate().getSubjectPublicKeyInfo().getDEREncoded());
	}
	
	
	/**
	 * 인증서의 일련번호를 반환한다.
	 * @return 인증서의 일련번호
	 */
	public BigInteger getSerialNumber()
	{
		return _cert.getTbsCertificate().getSerialNumber().getValue();
	}
	
	
	/**
	 * 서명에 사용된 알고리즘의 이름을 반환한다.
	 * @return 서명 알고리즘의 이름
	 */
	public String getSigAlgName() 
	{
		return _cert.getSignatureAlgorithm().getString();
	}
	
	
	/**
	 * 서명값을 바이트 배열로 반환한다.
	 * @return 서명값
	 */
	public byte[] getSignature()
	{
		return _cert.getSignatureValue().getBytes();
	}
	
	
	/**
	 * Extensions 필드에서 SubjectAltName 값을 반환한다.
	 * @return SubjectAltName 값
	 */
	public ArrayList getSubjectAlternativeName()
				throws ParsingException, IOException
	{
		// extension 을 추출한다.
		Extension extension_ =	_cert.getTbsCertificate()
								.getExtensions().get(Extensions.SubjectAltName);
		if (extension_ == null)
		{
			return null;
		}
		else
		{
			ArrayList subjectAltName_  = new ArrayList();

			GeneralNames generalNames =
				GeneralNames.getInstance
				(new ASN1InputStream
				 (extension_.getExtnValue().getOctets()).readObject()
				);

			for (int i = 0; i < generalNames.size(); ++i)
			{
				subjectAltName_.add(new X509GeneralName
									   (generalNames.get(i)));
			}
			return subjectAltName_;
		}
	}
	
	
	/**
	 * 인증서 소지자의 DN을 반환한다.(X500Principal)
	 * @return X500Principal 형식의 소지자 DN값
	 */
	public X500Principal getSubjectDN()	throws IOException, ParsingException
	{
		return X500Principal.getInstance
			   (_cert.getTbsCertificate().getSubject());				   
	}
	
	
	/**
	 * Extensions 필드에서 SubjectKeyIdentifier 값을 반환한다.
	 * @return SubjectKeyIdentifier 값
	 */
	public byte[] getSubjectKeyIdentifier() throws IOException
	{
		// extension 을 추출한다.
		Extension extension_ =	_cert.getTbsCertificate()
								.getExtensions().get(Extensions.SubjectkeyIdentifier);
		if (extension_ == null)
		{
			return null;
		}
		else
		{
			return DEROctetString.getInstance
				   (new ASN1InputStream
					(extension_.getExtnValue().getOctets()).readObject()
				   ).getOctets();
		}
	}
	
	
	/**
	 * 인증서의 TBSCertificate 필드를 인코딩(DER)하여 반환한다.
	 * @return 인코딩된 TBSCertificate 값
	 */
	public byte[] getTBSCertificate() 
	{
		return _cert.getTbsCertificate().getDEREncoded();
	}	
	
	
	/**
	 * 인증서의 버전을 반환하여준다.
	 * @return 인증서의 버전
	 */
	public int getVersion() 
	{
		// The encoded version is zero-based, so a stored 2 is reported as 3.
		return _cert.getTbsCertificate().getVersion().getValue().intValue() + 1;
	}	
	
	
	/**
	 * 공개키를 이용하여 인증서의 서명값을 검증한다.
	 * @param key_ 공개키
	 * @exception AlgorithmException
	 * @exception VerifyException
	 */
	public void verify(PublicKey key_)
					throws AlgorithmException,
						   VerifyException,
						   NoSuchAlgorithmException,
						   IOException
	{
		LogUtil.append("   +- 전자서명 검증");
		// The algorithm is read from the outer signatureAlgorithm field, not from the signature
		// field inside tbsCertificate.
		String sigAlgName_    = _cert.getSignatureAlgorithm().getString();
		byte[] tbsCertByte_   = null;
		byte[] sigValueByte_  = null;

		tbsCertByte_  = _cert.getTbsCertificate().getDEREncoded();
		sigValueByte_ = _cert.getSignatureValue().getBytes();

		LogUtil.append("    +- 서명 알고리즘 : "+ sigAlgName_);
		LogUtil.append("    +- 원본 (길이 : " + tbsCertByte_.length + ")");
		LogUtil.append("       ", tbsCertByte_);
		LogUtil.append("    +- 서명값 (길이 : " + sigValueByte_.length + ")");
		LogUtil.append("       ", sigValueByte_);

		// initVerify must precede verify. The signed data is the DER encoding of tbsCertificate,
		// not the whole certificate.
		Signature sig_   = Signature.getInstance(sigAlgName_);
		sig_.initVerify(key_);
		sig_.verify(tbsCertByte_, sigValueByte_);
	}


	/**
	 * 인증서 확장필드에 포함된 가상ID값을 검증한다.
	 * @param realName	실명
	 * @param salt		가상ID 생성에 사용된 솔트
	 * @exception IdentifyException
	 * @exception AlgorithmException
	 */
	public void verifyVID(String realName,
						  byte[] salt)
				throws IOException,
					   ParsingException,
					   IdentifyException,
					   AlgorithmException,
					   NoSuchAlgorithmException
	{
		// extension 을 추출한다.
		Extension extension_ =	_cert.getTbsCertificate()
								.getExtensions().get(Extensions.SubjectAltName);
		// Without SubjectAltName there is nothing to identify against, so this is a parsing error
		// rather than a failed identification.
		if (extension_ == null)
		{
			throw new ParsingException
				(Resource.getErrMsg("err.sub.alt.name.not.exist"));
		}

		GeneralNames generalNames =
			GeneralNames.getInstance
			(new ASN1InputStream
			 (extension_.getExtnValue().getOctets()).readObject());

		// The counter lives outside both loops and is never reset. Once an identify-data otherName
		// has been scanned to its end, the check below always throws, so only the first such
		// otherName is ever examined.
		int	cntUserInfo	= 0;
		for (int i = 0; i < generalNames.size(); ++i)
		{
			// GeneralName이 otherName타입일때 값을 가져온다.
			if (generalNames.get(i).getName() instanceof AnotherName)
			{
				AnotherName otherName = AnotherName.getInstance
										(generalNames.get(i).getName());

				// 개인식별정보를 가져온다.
				if (otherName.getTypeId().getId().equals("1.2.410.200004.10.1.1"))
				{
					IdentifyData	identifyData =
						IdentifyData.getInstance(otherName.getValue());

					ASN1Sequence    seqUserInfo =
						ASN1Sequence.getInstance(identifyData.getUserInfo());

					for (; cntUserInfo < seqUserInfo.size(); cntUserInfo++)
					{
						AttributeTypeAndValue ave =
							AttributeTypeAndValue.getInstance
							(seqUserInfo.getObjectAt(cntUserInfo));

						// 블록이 가상ID일때 값을 가져온다.
						if (ave.getType().getId().equals("1.2.410.200004.10.1.1.1"))
						{
							VID			vid			= VID.getInstance(ave.getValue());
							MessageDigest	messageDigest =
								MessageDigest.getInstance(vid.getHashAlg().getString());

							// 가상ID = 해쉬(해쉬(실명, 솔트)) 이다.
							byte[] dgstOfRealName =
								messageDigest.digest
								((new HashContent(realName, salt)).getDEREncoded());
							// The stored VID must equal digest(digest(DER of HashContent(realName,
							// salt))), using the hash algorithm named in the VID. A mismatch is an
							// identification failure, distinct from a missing VID.
							if (!messageDigest.isEqual
								 (vid.getVirtualID().getOctets(),
								  messageDigest.digest(dgstOfRealName)))
							{
								throw new IdentifyException
									(Resource.getErrMsg("err.failed.identify.user"));
							}
							// 가상ID 검증과정 종료
							return;
						}
					}
					// Reaching this point means the userInfo sequence held no VID attribute.
					if (cntUserInfo == seqUserInfo.size())
					{
						throw new ParsingException
							(Resource.getErrMsg("err.vid.not.exist"));
					}
				}
			}
		}

		// Reached when no otherName carries the identify-data OID.
		throw new ParsingException
			(Resource.getErrMsg("err.identify.data.not.exist"));
	}

	/**
	 * Assigned once at construction; every accessor reads through it.
	 */
	Certificate _cert = null;
}
