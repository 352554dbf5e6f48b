package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;
import com.soltato.math.BigInteger;

import java.util.Vector;

/**
 * NoticeReference 객체를 관리하는 클래스<br>
 * 사용자 공지 확장 필드에서 UserNotice 객체 생성 시 필요한 객체
 */
public class NoticeReference extends ASN1Encodable {

	/** 조직 */
	DisplayText organization = null;

	/** 공지번호 */
	ASN1Sequence noticeNumbers = null;

	/**
	 * Tag is handed to DisplayText unchanged; the String-only constructor always supplies 3.
	 * Numbers are boxed Integers, each re-encoded as a DER INTEGER in vector order.
	 */
	public NoticeReference(int tag, String organization, Vector noticeNumbers) {
		this.organization = new DisplayText(tag, organization);

		// Only the first element is type-checked. An empty vector throws NoSuchElementException
		// from firstElement before this check applies.
		if( !(noticeNumbers.firstElement() instanceof java.lang.Integer) )
			throw new IllegalArgumentException(Resource.getErrMsg("err.elment.not.integer"));

		ASN1EncodableVector numbers = new ASN1EncodableVector();
		for( int i = 0; i < noticeNumbers.size(); ++i ) {
			Integer num = (Integer)noticeNumbers.elementAt(i);
			numbers.add(new DERInteger(num.intValue()));

		}

		this.noticeNumbers = new DERSequence(numbers);
	}

	/**
	 * Decoding expects exactly organization then the number sequence; any other count is rejected.
	 */
	public NoticeReference(ASN1Sequence seq) {
		if( seq.size() != 2 )
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("NoticeReference"));

		organization = DisplayText.getInstance(seq.getObjectAt(0));
		noticeNumbers = ASN1Sequence.getInstance(seq.getObjectAt(1));
	}

	/**
	 * 조직, 공지번호 리스트를 설정하는 생성자
	 * @param organization 조직
	 * @param noticeNumbers 공지번호 리스트
	 */
	public NoticeReference(DisplayText organization, ASN1Sequence noticeNumbers) {
		this.organization = organization;
		this.noticeNumbers = noticeNumbers;
	}

	/**
	 * 조직, 공지번호 리스트를 설정하는 생성자
	 * @param organization 조직
	 * @param noticeNumbers 공지번호 리스트
	 */
	public NoticeReference(String organization, Vector noticeNumbers) {
		this(3,organization,noticeNumbers);
	}

	/**
	 * NoticeReference 인스턴스 생성
	 * @param o ASN1Sequence나 NoticeReference 객체
	 * @return NoticeReference 객체를 반환
	 */
	public static NoticeReference getInstance(Object o) {
		if( o instanceof NoticeReference )
			return (NoticeReference)o;

		if( !(o instanceof ASN1Sequence) )
			throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));

		return new NoticeReference((ASN1Sequence)o);
	}

	/**
	 * Reads the idx-th element of the stored sequence, decoding it as an INTEGER each time.
	 */
	public BigInteger getNoticeNumber(int idx) {
		return DERInteger.getInstance(noticeNumbers.getObjectAt(idx)).getValue();
	}

	public ASN1Sequence getNoticeNumbers() {
		return noticeNumbers;
	}

	public int getNoticeNumbersSize() {
		return noticeNumbers.size();
	}

	/**
	 * 조직을 반환하는 메소드
	 * @return 조직
	 */
	public DisplayText getOrganization() {
		return organization;
	}

	@Override
	public DERObject toASN1Object() {
		// Order must stay organization first, numbers second, matching what the sequence
		// constructor reads back.
		ASN1EncodableVector vec = new ASN1EncodableVector();
		vec.add(organization);
		vec.add(noticeNumbers);

		return new DERSequence(vec);
	}

}
