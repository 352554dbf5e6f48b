package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;

/**
 * PolicyInformation 객체를 관리하는 클래스
 */
public class PolicyInformation extends ASN1Encodable {

	/**
	 * policyQualifiers stays null when there are none; encoding then omits the qualifier sequence.
	 */
	DERObjectIdentifier policyIdentifier = null;
	ASN1EncodableVector policyQualifiers = null;



	public PolicyInformation(ASN1Sequence seq) {
		// Accepts the identifier alone, or the identifier followed by one qualifier sequence.
		if( seq.size() < 1 || seq.size() > 2 ) {
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("PolicyInformation"));
		}

		policyIdentifier = DERObjectIdentifier.getInstance(seq.getObjectAt(0));
		if( seq.size() == 2 ) {
			// Qualifiers are copied element by element and only decoded later, in
			// getPolicyQualifierInfo.
			policyQualifiers = new ASN1EncodableVector();
			ASN1Sequence policyQualifierSeq = ASN1Sequence.getInstance(seq.getObjectAt(1));
			for( int i = 0; i < policyQualifierSeq.size(); ++i ) {
				policyQualifiers.add(policyQualifierSeq.getObjectAt(i));
			}
		}
	}

	public PolicyInformation(DERObjectIdentifier identifier, ASN1Sequence qualifiers) {
		policyIdentifier = identifier;
		// An empty qualifiers sequence leaves the field null, so the encoding carries only the
		// identifier.
		if( qualifiers.size() > 0 )
			policyQualifiers = new ASN1EncodableVector();

		for( int i = 0; i < qualifiers.size(); ++i ) {
			policyQualifiers.add(qualifiers.getObjectAt(i));
		}
	}

	public PolicyInformation(String identifier) {
		this.policyIdentifier = new DERObjectIdentifier(identifier);
	}

	/**
	 * PolicyInformation 인스턴스 생성
	 * @param o ASN1Sequence나 PolicyInformation 객체
	 * @return PolicyInformation 객체를 반환
	 */
	public static PolicyInformation getInstance(Object o) {
		if( o instanceof PolicyInformation )
			return (PolicyInformation)o;

		if( !(o instanceof ASN1Sequence) )
			throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));

		return new PolicyInformation((ASN1Sequence)o);
	}


	/**
	 * 정책 Qualifier 객체를 추가하는 메소드
	 * @param qualifier 정책 Qualifier 객체
	 */
	public void addPolicyQualifierInfo(PolicyQualifierInfo qualifier) {
		// Created on first add, so an object built from a String starts with no qualifier field.
		if( policyQualifiers == null )
			policyQualifiers = new ASN1EncodableVector();

		policyQualifiers.add(qualifier);
	}

	/**
	 * 정책 식별자를 반환하는 메소드
	 * @return 정책 식별자
	 */
	public DERObjectIdentifier getPolicyIdentifier() {
		return policyIdentifier;
	}

	/**
	 * 인덱스에 해당하는 정책 Qualifier 객체를 반환하는 메소드
	 * @param index Qualifier 객체 인덱스
	 * @return 정책 Qualifier 객체
	 */
	public PolicyQualifierInfo getPolicyQualifierInfo(int index) {
		return PolicyQualifierInfo.getInstance(policyQualifiers.get(index));
	}

	/**
	 * 정책 Qualifier 시퀀스 객체를 반환하는 메소드
	 * @return 정책 Qualifier 시퀀스 객체
	 */
	public ASN1Sequence getPolicyQualifiers() {
		// Returns null, not an empty sequence, when no qualifier was ever set. Each call builds a
		// new DERSequence.
		if( policyQualifiers != null )
			return new DERSequence(policyQualifiers);

		return null;
	}

	public int getPolicyQualifiersSize() {
		if( policyQualifiers == null )
			return 0;

		return policyQualifiers.size();
	}

	@Override
	public DERObject toASN1Object() {
		ASN1EncodableVector vec = new ASN1EncodableVector();
		vec.add(policyIdentifier);

		if( policyQualifiers != null )
			vec.add(new DERSequence(policyQualifiers));

		return new DERSequence(vec);
	}

}
