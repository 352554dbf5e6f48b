package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.DERBitString;

/**
 * CRL 해지사유를 관리하는 클래스
 */
public class ReasonFlags extends DERBitString {

	/**
	 * Each constant equals the mask checked on data[0] by the matching is... method; aACompromise
	 * is the only reason tested in the second byte.
	 */
	public static final int unused = (1 << 7);
	public static final int keyCompromise = (1 << 6);
	public static final int cACompromise = (1 << 5);
	public static final int affiliationChanged = (1 << 4);
	public static final int superseded = (1 << 3);
	public static final int cessationOfOperation = (1 << 2);
	public static final int certificateHold = (1 << 1);
	public static final int privilegeWithdrawn = (1 << 0);
	public static final int aACompromise = (1 << 15);

	/**
	 * CRL 해지사유를 지정하여 ReasonFlags 객체를 생성
	 * @param reasons CRL 해지사유
	 */
	public ReasonFlags(int reasons) {
		// Both the bytes and the pad-bit count are derived from the same reasons value.
		super(getBytes(reasons),getPadBits(reasons));
	}


	public ReasonFlags(DERBitString str) {
		super(str.getBytes(),str.getPadBits());
	}

	/**
	 * CRL 해지사유가 aACompromise인지 확인하는 메소드
	 * @return aACompromise 여부
	 */
	public boolean isAACompromise() {
		// A one-byte bit string has no second byte, so aACompromise cannot be set; reading data[1]
		// would otherwise go out of bounds.
		if( data.length == 1 )
			return false;

		return ( ( data[1] & 0x80 ) == 0x80);
	}

	/**
	 * CRL 해지사유가 affiliationChanged인지 확인하는 메소드
	 * @return affiliationChanged 여부
	 */
	public boolean isAffiliationChanged() {
		return ( ( data[0] & 0x10 ) == 0x10);
	}

	/**
	 * CRL 해지사유가 cACompromise인지 확인하는 메소드
	 * @return cACompromise 여부
	 */
	public boolean isCACompromise() {
		return ( ( data[0] & 0x20 ) == 0x20);
	}

	/**
	 * CRL 해지사유가 certificateHold인지 확인하는 메소드
	 * @return certificateHold 여부
	 */
	public boolean isCertificateHold() {
		return ( ( data[0] & 0x02 ) == 0x02);
	}


	/**
	 * CRL 해지사유가 cessationOfOperation인지 확인하는 메소드
	 * @return cessationOfOperation 여부
	 */
	public boolean isCessationOfOperation() {
		return ( ( data[0] & 0x04 ) == 0x04);
	}

	/**
	 * CRL 해지사유가 keyCompromise인지 확인하는 메소드
	 * @return keyCompromise 여부
	 */
	public boolean isKeyCompromise() {
		return ( ( data[0] & 0x40 ) == 0x40);
	}

	/**
	 * CRL 해지사유가 privilegeWithdrawn인지 확인하는 메소드
	 * @return privilegeWithdrawn 여부
	 */
	public boolean isPrivilegeWithdrawn() {
		return ( ( data[0] & 0x1 ) == 0x1);
	}

	/**
	 * CRL 해지사유가 superseded인지 확인하는 메소드
	 * @return superseded 여부
	 */
	public boolean isSuperseded() {
		return ( ( data[0] & 0x08 ) == 0x08);
	}


	/**
	 * CRL 해지사유가 unused인지 확인하는 메소드
	 * @return unused 여부
	 */
	public boolean isUnused() {
		return ( ( data[0] & 0x80 ) == 0x80);
	}


}
