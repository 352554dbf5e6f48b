/*
 * Builds the 986-byte body of a packet typed J2 under the U2 class name. It carries the card
 * number, payment-method fields and up to 750 bytes of payMethodVal. The five-argument makeBody
 * delegates to the ten-argument one with empty strings for balAmt, cvcCode, strMvno, strCrdtChec
 * and appVer, so both overloads produce the same layout.
 */
package com.soldarix.io.packet;

import android.content.Context;

import com.soldarix.utils.helper.ByteHelper;

public class PacketDataU2 extends PacketData {
	private final String TYPE = "J2";
	private final int BODY_TOTAL_LEN = 986;

	private final int FILLER_LEN = 25;

	public PacketDataU2(Context context) {
		super(context);

		setType(TYPE);
		setBodyTotalLen(BODY_TOTAL_LEN);
	}

	public byte[] makeBody(String cardNum, String gubun, String payMethod, String cardCmplCd,
			String payMethodVal) 
	{
		return makeBody(cardNum, gubun, payMethod, cardCmplCd, payMethodVal, "", "","","","");
	}
	public byte[] makeBody(String cardNum, String gubun, String payMethod, String cardCmplCd,
			String payMethodVal, String balAmt, String cvcCode, String strMvno, String strCrdtChec, String appVer) 
	{
		byte body[] = new byte[getBodyTotalLen()];
		int offset = 0;

		ByteHelper.MEMSET(body, 0, (byte) ' ', getBodyTotalLen());
		ByteHelper.STRNCPYToSpace(body, offset, PacketConstantsUtil.getMtelCo(getContext(), "").getBytes(), 0, 8);	offset += 8;
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 11);								offset += 11;	/**< 모바일폰 번호 */
		ByteHelper.STRNCPYToSpace(body, offset, cardNum.getBytes(), 0, 16);					offset += 16;	// 일련번호		
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 2);								offset += 2;	/**< 플랫폼 */
		// appVer is the only header detail filled here, at offsets 37 to 39. The other header
		// slots stay blank.
		ByteHelper.STRNCPYToSpace(body, offset, appVer.getBytes(), 0, 3);								offset += 3;	/**< 앱 버전 */
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 10);								offset += 10;	/**< 안드로이드 버전 */
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 30);								offset += 30;	/**< 기기정보 */
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 40);								offset += 40;	/**< 유심 시리얼번호 */
	
		ByteHelper.STRNCPYToSpace(body, offset, gubun.getBytes(), 0, 1);							offset += 1;
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 12);									offset += 12;	/**< 예비 */
		ByteHelper.STRNCPYToSpace(body, offset, payMethod.getBytes(), 0, 2);								offset += 2;
		ByteHelper.STRNCPYToSpace(body, offset, cardCmplCd.getBytes(), 0, 2);						offset += 2;
		// payMethodVal starts at offset 137 and can take up to 750 bytes, ending at 886. A 50-byte
		// reserve and two 6-byte reserves follow it, all blank.
		ByteHelper.STRNCPYToSpace(body, offset, payMethodVal.getBytes(), 0, 750);					offset += 750;
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 50);					offset += 50;	/**< 예비 */
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 6);		offset += 6;			/**< 예비 */
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 6);		offset += 6;			/**< 예비 */
		// balAmt, strCrdtChec and appVer are used without a null check, so callers must pass
		// non-null strings. cvcCode and strMvno, by contrast, fall back to an empty string.
		ByteHelper.STRNCPYToSpace(body, offset, balAmt.getBytes(), 0, 6);		offset += 6;
		String tmpStr = "";
		if(cvcCode != null) tmpStr = cvcCode;
		ByteHelper.STRNCPYToSpace(body, offset, tmpStr.getBytes(), 0, 4);		offset += 4;			/**< CVC 코드 */
		tmpStr = "";
		if(strMvno != null) tmpStr = strMvno;
		ByteHelper.STRNCPYToSpace(body, offset, tmpStr.getBytes(), 0, 1);		offset += 1;			/**< 알뜰폰 사업자 정보 */
		// The last field ends at offset 960, so the 25 bytes from 961 to 985 (FILLER_LEN) stay
		// spaces.
		ByteHelper.STRNCPYToSpace(body, offset, strCrdtChec.getBytes(), 0, 1);		offset += 1;

		if(getBodyTotalLen() != BODY_TOTAL_LEN) {
			return null;
		} else {
			return body;
		}
	}
}
