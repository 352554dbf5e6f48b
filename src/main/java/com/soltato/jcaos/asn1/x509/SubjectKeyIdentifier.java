package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.DEROctetString;

/**
 * 서브젝트 식별자 확장 필드의 정보를 관리하는 클래스
 */
public class SubjectKeyIdentifier extends DEROctetString {

	ASN1OctetString keyId = null;

	/**
	 * 서브젝트 식별자를 설정하는 생성자
	 * @param keyIdentifier 서브젝트 식별자
	 */
	public SubjectKeyIdentifier(byte[] keyIdentifier) {
		// The given bytes become the octet string contents without any conversion.
		super(keyIdentifier);
	}


	public static SubjectKeyIdentifier getInstance(Object o) {
		if( o instanceof SubjectKeyIdentifier )
			return (SubjectKeyIdentifier)o;
		return new SubjectKeyIdentifier(ASN1OctetString.getInstance(o).getOctets());
	}
}
