package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;

/**
 * RDNSequence 객체를 관리하는 클래스
 */
public class RDNSequence extends ASN1Encodable {

	ASN1EncodableVector rdnSeq = null;

	public RDNSequence() {
		rdnSeq = new ASN1EncodableVector();
	}

	/**
	 * Elements are copied as-is in their original order; each is converted to a
	 * RelativeDistinguishedName only in get.
	 */
	public RDNSequence(ASN1Sequence seq) {
		rdnSeq = new ASN1EncodableVector();
		for( int i = 0; i < seq.size(); ++i )
			rdnSeq.add(seq.getObjectAt(i));
	}

	/**
	 * RDNSequence 인스턴스 생성
	 * @param o ASN1Sequence나 RDNSequence 객체
	 * @return RDNSequence 객체를 반환
	 */
	public static RDNSequence getInstance(Object o) {
		if( o instanceof RDNSequence )
			return (RDNSequence)o;

		if( !(o instanceof ASN1Sequence) )
			throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));

		return new RDNSequence((ASN1Sequence)o);
	}

	/**
	 * RelativeDistinguishedName을 추가하는 메소드
	 * @param rdn RelativeDistinguishedName 객체
	 */
	public void add(RelativeDistinguishedName rdn) {
		rdnSeq.add(rdn);
	}

	/**
	 * 인덱스 해당하는 RelativeDistinguishedName 객체를 반환하는 메소드
	 * @param index 인덱스
	 * @return RelativeDistinguishedName 객체
	 */
	public RelativeDistinguishedName get(int index) {
		// Builds a new wrapper on each call; a stored element that is not an ASN1Set or RDN is
		// rejected here.
		return RelativeDistinguishedName.getInstance(rdnSeq.get(index));
	}

	/**
	 * RDNSequence의 크기를 반환하는 메소드
	 * @return RDNSequence의 크기
	 */
	public int size() {
		return rdnSeq.size();
	}

	@Override
	public DERObject toASN1Object() {
		// Encoded as a SEQUENCE, so RDN order is kept exactly as added.
		return new DERSequence(rdnSeq);
	}

}
