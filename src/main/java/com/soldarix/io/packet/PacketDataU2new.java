/*
 * Builds a payment packet body in one of two layouts chosen at construction: type US with 596
 * bytes when isCrypt is true, otherwise J2 with 986 bytes. makeBody reads the mode back from the
 * stored length. In US mode it shrinks the payMethodVal field, adds a 6-byte cardBin and widens
 * the trailing filler so that each layout ends exactly at its total.
 */
package com.soldarix.io.packet;

import android.content.Context;

import com.soldarix.utils.helper.ByteHelper;

public class PacketDataU2new extends PacketData {
	private final String TYPE = "J2";
	private final int BODY_TOTAL_LEN = 986;

	private final int FILLER_LEN = 30;
	private final String US_TYPE = "US";
	private final int US_BODY_TOTAL_LEN = 596;
	private final int US_FILLER_LEN = 60;

	public PacketDataU2new(Context context, boolean isCrypt) {
		super(context);
		if (isCrypt) {
			setType(US_TYPE);
			setBodyTotalLen(US_BODY_TOTAL_LEN);
		} else {
			setType(TYPE);
			setBodyTotalLen(BODY_TOTAL_LEN);
		}
	}

	public byte[] makeBody(String cardNum, String gubun, String payMethod, String cardCmplCd,
			String payMethodVal, int balAmt, String cardBin, String mvnoYN) 
	{
		// The mode depends on the constructor having stored 596 for US, and any other length takes
		// the J2 layout.
		boolean bCrypt = (US_BODY_TOTAL_LEN == getBodyTotalLen() ? true : false);
		byte body[] = new byte[getBodyTotalLen()];
		int offset = 0;

		ByteHelper.MEMSET(body, 0, (byte) ' ', getBodyTotalLen());
		ByteHelper.STRNCPYToSpace(body, offset, PacketConstantsUtil.getMtelCo(getContext(), "").getBytes(), 0, 8);	offset += 8;
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 11);								offset += 11;	/**< 모바일폰 번호 */
		ByteHelper.STRNCPYToSpace(body, offset, cardNum.getBytes(), 0, 16);					offset += 16;	// 일련번호		
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 2);								offset += 2;	/**< 플랫폼 */
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 3);								offset += 3;	/**< 앱 버전 */
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 10);								offset += 10;	/**< 안드로이드 버전 */
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 30);								offset += 30;	/**< 기기정보 */
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 40);								offset += 40;	/**< 유심 시리얼번호 */
	
		ByteHelper.STRNCPYToSpace(body, offset, gubun.getBytes(), 0, 1);							offset += 1;
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 12);									offset += 12;	/**< 예비 */
		ByteHelper.STRNCPYToSpace(body, offset, payMethod.getBytes(), 0, 2);					offset += 2;
		ByteHelper.STRNCPYToSpace(body, offset, cardCmplCd.getBytes(), 0, 2);						offset += 2;
		int cardSize = 750;
		if (bCrypt)
			cardSize= 300;
		// In J2 mode payMethodVal fills offsets 137 to 886, and in US mode it fills 137 to 436.
		ByteHelper.STRNCPYToSpace(body, offset, payMethodVal.getBytes(), 0, cardSize);					offset += cardSize;
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 50);					    offset += 50;	/**< 예비 */
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 6);		offset += 6;			/**< 예비 */
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 6);		offset += 6;			/**< 예비 */
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 6);		offset += 6;			/**< 예비 */
		if (bCrypt)
		{
			// cardBin is read only in US mode, so it may be null for J2 but not for US.
			ByteHelper.STRNCPYToSpace(body, offset, cardBin.getBytes(), 0, 6);		offset += 6;	
		}
		String tmpStr = "";
		if(mvnoYN != null) tmpStr = mvnoYN;
		ByteHelper.STRNCPYToSpace(body, offset, tmpStr.getBytes(), 0, 1);		offset += 1;			/**< 알뜰폰 사업자 정보 */
		// The filler is skipped rather than written, so it keeps the space fill. The sums are
		// 887+68+1+30 = 986 for J2 and 437+68+6+1+84 = 596 for US.
		int fillersize = 30;
		if (bCrypt)
			fillersize= 84;
		offset += fillersize;
		// The check uses the advanced offset, so any field-width change that breaks the sums above
		// makes this return null.
		if(offset != getBodyTotalLen()) {
			return null;
		} else {
			return body;
		}
	}
}
