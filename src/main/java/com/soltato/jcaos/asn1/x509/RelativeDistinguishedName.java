package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Set;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSet;
import com.soltato.jcaos.resources.Resource;

/**
 * RelativeDistinguishedName 객체를 관리하는 클래스
 */
public class RelativeDistinguishedName extends ASN1Encodable {

	ASN1EncodableVector rdn = null;

	public RelativeDistinguishedName() {
		rdn = new ASN1EncodableVector();
	}

	/**
	 * Copies the set's members in their current order without decoding them; get converts each one
	 * on access.
	 */
	public RelativeDistinguishedName(ASN1Set aset) {
		rdn = new ASN1EncodableVector();

		for( int i = 0; i < aset.size(); ++i )
			rdn.add(aset.getObjectAt(i));
	}

	/**
	 * explicit selects whether the tag wraps the SET itself or replaces its tag.
	 */
	public static RelativeDistinguishedName getInstance(ASN1TaggedObject to, boolean explicit) {
		return getInstance(ASN1Set.getInstance(to,explicit));
	}

	/**
	 * RelativeDistinguishedName 인스턴스 생성
	 * @param o ASN1Set나 RelativeDistinguishedName 객체
	 * @return RelativeDistinguishedName 객체를 반환
	 */
	public static RelativeDistinguishedName getInstance(Object o) {
		if( o instanceof RelativeDistinguishedName )
			return (RelativeDistinguishedName)o;

		if( !(o instanceof ASN1Set) )
			throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
		return new RelativeDistinguishedName((ASN1Set)o);
	}

	/**
	 * AttributeTypeAndValue 객체를 추가하는 메소드
	 * @param atv AttributeTypeAndValue 객체
	 */
	public void add(AttributeTypeAndValue atv) {
		rdn.add(atv);
	}

	/**
	 * 인덱스에 해당하는 AttributeTypeAndValue를 반환하는 메소드
	 * @param index 인덱스
	 * @return AttributeTypeAndValue 객체
	 */
	public AttributeTypeAndValue get(int index) {
		return AttributeTypeAndValue.getInstance(rdn.get(index));
	}

	/**
	 * RelativeDistinguishedName의 크기를 반환하는 메소드
	 * @return RelativeDistinguishedName의 크기
	 */
	public int size() {
		return rdn.size();
	}

	@Override
	public DERObject toASN1Object() {
		// Encoded as a SET, unlike RDNSequence, which encodes its members as a SEQUENCE.
		return new DERSet(rdn);
	}

}
