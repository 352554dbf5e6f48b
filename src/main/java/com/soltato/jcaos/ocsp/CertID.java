package com.soltato.jcaos.ocsp;

import com.soltato.jcaos.util.ByteUtil;
import com.soltato.math.BigInteger;

/**
 * CertID OCSP 요청 생성을 위한 클래스
 *
 */
public class CertID {

	com.soltato.jcaos.asn1.ocsp.CertID _certID = null;

	protected CertID(com.soltato.jcaos.asn1.ocsp.CertID certID){

		_certID = certID;
	}

	/**
	 * <pre>
	 * 두 CertID 객체가 같은지 비교</pre>
	 *
	 * @param certID
	 * @return boolean
	 */
	public boolean equals(CertID certID){

		if(!getHashAlg().equals(certID.getHashAlg()))

			return false;

		else if(!ByteUtil.equals(
				getIssuerNameHash(),
				certID.getIssuerNameHash()))

			return false;

	else if(!ByteUtil.equals(
			getIssuerKeyHash(),
			certID.getIssuerKeyHash()))

		return false;

	else if(!getSerialNumber().equals(certID.getSerialNumber()))

		return false;

	return true;
}

	protected com.soltato.jcaos.asn1.ocsp.CertID getASN1Objet(){

		return _certID;
	}

	/**
	 * <pre>
	 * CertID의 DER Encoding 값 반환</pre>
	 *
	 * @return encoded
	 */
	public byte[] getEncoded(){

		return _certID.getDEREncoded();
	}

	/**
	 * <pre>
	 * hash 알고리즘 반환</pre>
	 *
	 * @return hashAlg
	 */
	public String getHashAlg(){

		return _certID.getHashAlgorithm().getString();
	}

	/**
	 * <pre>
	 * issuerKeyHash 반환</pre>
	 *
	 * @return issuerKeyHash
	 */
	public byte[] getIssuerKeyHash(){

		return _certID.getIssuerKeyHash().getOctets();
	}

	/**
	 * <pre>
	 * IssuerNameHash 반환</pre>
	 *
	 * @return issuerNameHash
	 */
	public byte[] getIssuerNameHash(){

		return _certID.getIssuerNameHash().getOctets();
	}

	/**
	 * <pre>
	 * 시리얼 번호 반환</pre>
	 *
	 * @return sn
	 */
	public BigInteger getSerialNumber(){

		return _certID.getSerialNumber().getValue();
	}
}
