package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERIA5String;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;

/**
 * PolicyQualifierInfo 객체를 관리하는 클래스
 */
public class PolicyQualifierInfo extends ASN1Encodable {

	/** 정책 Qualifier 식별자 */
	DERObjectIdentifier policyQualifierId = null;

	/** 정책 Qualifier */
	DEREncodable qualifier = null;

	/**
	 * The qualifier is kept in whatever form it was decoded; callers interpret it according to
	 * policyQualifierId.
	 */
	public PolicyQualifierInfo(ASN1Sequence seq) {
		if( seq.size() != 2 )
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("PolicyQualifierInfo"));
		policyQualifierId = DERObjectIdentifier.getInstance(seq.getObjectAt(0));
		qualifier = seq.getObjectAt(1);
	}

	/**
	 * 정책 Qualifier 식별자, Qualifier를 설정하는 생성자
	 * @param identifier 정책 Qualifier 식별자
	 * @param qualifier 정책 Qualifier
	 */
	public PolicyQualifierInfo(PolicyQualifierId identifier, DEREncodable qualifier) {
		this.policyQualifierId = identifier;
		this.qualifier = qualifier;
	}

	/**
	 * 사용자 공지를 설정하는 생성자
	 * @param userNotice 사용자 공지
	 */
	public PolicyQualifierInfo(UserNotice userNotice) {
		// A UserNotice is always paired with id_qt_unotice.
		this.policyQualifierId = PolicyQualifierId.id_qt_unotice;
		this.qualifier = userNotice;
	}

	/**
	 * CPS URI를 설정하는 생성자
	 * @param cpsUri CPS URI
	 */
	public PolicyQualifierInfo(String cpsUri) {
		this.policyQualifierId = PolicyQualifierId.id_qt_cps;
		// A CPS URI is always paired with id_qt_cps and stored as an IA5String.
		this.qualifier = new DERIA5String(cpsUri);
	}

	/**
	 * PolicyQualifierInfo 인스턴스 생성
	 * @param o ASN1Sequence나 PolicyQualifierInfo 객체
	 * @return PolicyQualifierInfo 객체를 반환
	 */
	public static PolicyQualifierInfo getInstance(Object o) {
		if( o instanceof PolicyQualifierInfo )
			return (PolicyQualifierInfo)o;

		if( !(o instanceof ASN1Sequence) )
			throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
		return new PolicyQualifierInfo((ASN1Sequence)o);
	}

	/**
	 * 정책 Qualifier 식별자를 반환하는 메소드
	 * @return 정책 Qualifier 식별자
	 */
	public DERObjectIdentifier getPolicyQualifierId() {
		return policyQualifierId;
	}

	/**
	 * 정책 Qualifier를 반환하는 메소드
	 * @return 정책 Qualifier
	 */
	public DEREncodable getQualifier() {
		return qualifier;
	}

	@Override
	public DERObject toASN1Object() {
		// The identifier must precede the qualifier, matching the order the sequence constructor
		// reads.
		ASN1EncodableVector vec = new ASN1EncodableVector();
		vec.add(policyQualifierId);
		vec.add(qualifier);

		return new DERSequence(vec);
	}

}
