package com.soltato.jcaos.x509;

import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.x509.CertificatePolicies;

import java.io.IOException;

/**
 * X.509 인증서의 CertificatePolicies 확장값을 표현하기 위한 클래스이다.
 */
public class X509CertificatePolicies
{
	/**
	 * X509CertificatePolicies 객체를 생성할 때 사용되는 생성자
	 * @param data_ 바이트로 인코딩된 데이터
	 */
	protected X509CertificatePolicies(byte[] data_)
		throws IOException
	{
		// The input must decode to a SEQUENCE; anything else fails the cast with
		// ClassCastException.
		_certPolicies =
			new CertificatePolicies
			((ASN1Sequence)new ASN1InputStream(data_).readObject())
			;
	}


	/**
	 * PolicyInformation  중 CertPolicyId 값을 반환한다.
	 * @param index_ PolicyInformation 시퀀스의 인덱스
	 * @return CertPolicyId
	 */
	public String getPolicyIdentifier(int index_)
	{
		// index_ must be in 0..size()-1.
		return _certPolicies.get(index_).getPolicyIdentifier().getId();
	}
	
	
	/**
	 * PolicyInformation  중 PolicyQualifiers 값을 반환한다.
	 * @param index_ PolicyInformation 시퀀스의 인덱스
	 * @return PolicyQualifiers
	 */
		public X509PolicyQualifiers getPolicyQualifiers(int index_)
			throws IOException
		{
			// Qualifiers are optional. They are re-encoded and parsed again by
			// X509PolicyQualifiers; null means none are present.
			if (_certPolicies.get(index_).getPolicyQualifiers() != null)
			{
				return new X509PolicyQualifiers
						   (_certPolicies.get(index_)
							.getPolicyQualifiers().getDEREncoded());
			}
			else
			{
				return null;
			}
		}


		/**
		 * PolicyInformation  시퀀스의 개수를 반환한다.
		 * @return PolicyInformation 시퀀스의 개수
		 */
		public int size()
		{
			return _certPolicies.size();
		}


	CertificatePolicies _certPolicies = null;
}
