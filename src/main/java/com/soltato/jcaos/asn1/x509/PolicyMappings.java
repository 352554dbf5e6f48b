/*
 * Keeps policy mappings as two parallel vectors, issuer policies and subject policies, where index
 * i of each forms one pair. Parsing, the two-string constructor and add each append to both
 * vectors together, so every path in this class keeps them the same length. Encoding joins them
 * back by index into a sequence of two-element sequences.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;

/**
 * PolicyMappings 관리하는 클래스
 */
public class PolicyMappings extends ASN1Encodable{

	/** 이전 인증서의 정책 */
	ASN1EncodableVector issuerDomainPolicies = new ASN1EncodableVector();

	/** 이전 인증서 정책에 매핑될 현재 서브젝트에 인증서의 정책 */
	ASN1EncodableVector subjectDomainPolicies = new ASN1EncodableVector();

	/**
	 * Starts with no mappings, so encoding before any add gives an empty sequence.
	 */
	public PolicyMappings() {

	}

	public PolicyMappings(ASN1Sequence seq) {
		for( int i = 0; i < seq.size(); ++i ) {
			ASN1Sequence mappings = ASN1Sequence.getInstance(seq.getObjectAt(i));
			// Each mapping must hold exactly two elements; any other count rejects the whole
			// input. Elements are stored unconverted, and the getters turn them into object
			// identifiers on read.
			if( mappings.size() != 2 ) {
				throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("PolicyMappings"));
			}

			issuerDomainPolicies.add(mappings.getObjectAt(0));
			subjectDomainPolicies.add(mappings.getObjectAt(1));
		}

	}

	public PolicyMappings(String issuerDomainPolicy, String subjectDomainPolicies) {
		this.issuerDomainPolicies.add(new DERObjectIdentifier(issuerDomainPolicy));
		this.subjectDomainPolicies.add(new DERObjectIdentifier(subjectDomainPolicies));
	}

	/**
	 * PolicyMappings 인스턴스 생성
	 * @param o ASN1Sequence나 PolicyMappings 객체
	 * @return PolicyMappings 객체를 반환
	 */
	public static PolicyMappings getInstance(Object o) {
		if( o instanceof PolicyMappings )
			return (PolicyMappings)o;

		if( !(o instanceof ASN1Sequence) )
			throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));

		return new PolicyMappings((ASN1Sequence)o);
	}

	public void add(String policyDomainOfIssuer, String policyDomainofSubject) {
		this.issuerDomainPolicies.add(new DERObjectIdentifier(policyDomainOfIssuer));
		this.subjectDomainPolicies.add(new DERObjectIdentifier(policyDomainofSubject));
	}

	public DERObjectIdentifier getIssuerDomainPolicy(int index) {
		return DERObjectIdentifier.getInstance(issuerDomainPolicies.get(index));
	}

	public DERObjectIdentifier getSubjectDomainPolicy(int index) {
		return DERObjectIdentifier.getInstance(subjectDomainPolicies.get(index));
	}

	/**
	 * Counts issuer entries only, which equals the subject count because entries are always added
	 * in pairs.
	 */
	public int size() {
		return issuerDomainPolicies.size();
	}

	@Override
	public DERObject toASN1Object() {
		ASN1EncodableVector vec = new ASN1EncodableVector();
		// For example, two calls to add give an outer sequence holding two inner sequences, each
		// pairing an issuer OID with its subject OID.
		for( int i = 0 ; i < issuerDomainPolicies.size() ; i++ ) {
			ASN1EncodableVector mapping = new ASN1EncodableVector();
			mapping.add(issuerDomainPolicies.get(i));
			mapping.add(subjectDomainPolicies.get(i));
			vec.add(new DERSequence(mapping));
		}

		return new DERSequence(vec);
	}
}
