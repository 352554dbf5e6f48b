/*
 * Builds the 378-byte body of a U5 packet in which only the card number, amount, two raw chip
 * arrays, gubun and partner carry data. The user, name, bank and account fields are written as
 * empty strings and keep the space fill. The constructor sets the type and length on the base, and
 * makeBody places each field at a running offset.
 */
package com.soldarix.io.packet;

import android.content.Context;

import com.soldarix.utils.helper.ByteHelper;
import com.soldarix.utils.helper.StringHelper;

public class PacketDataU5af extends PacketData {
	private final String TYPE = "U5";
	private final int BODY_TOTAL_LEN = 378;

	private final int USER_NO_LEN = 12;
	private final int NAME_LEN = 20;
	private final int BANK_CD_LEN = 3;
	private final int BANK_NAME_LEN = 50;
	private final int ACCOUNT_NO_LEN = 20;
	private final int AMT_LEN = 6;
	private final int FEE_LEN = 6;
	private final int SEL_CHIP_LEN = 53;
	private final int IUNLOAD_LEN = 32;
	/**
	 * This covers the bytes after partner: the fields end at offset 325, and 325 + 53 = 378.
	 */
	private final int FILLER_LEN = 53;
	private final int GUBUN_LEN = 2;

	public PacketDataU5af(Context context) {
		super(context); 

		setType(TYPE);
		setBodyTotalLen(BODY_TOTAL_LEN);
	}

	public byte[] makeBody(String cardNum, int amt, byte[] selChip, byte[] iUnLodChip, String gubun, String partner) {
								
		byte body[] = new byte[getBodyTotalLen()];
		int offset = 0;

		ByteHelper.MEMSET(body, 0, (byte) ' ', getBodyTotalLen());

		ByteHelper.STRNCPYToSpace(body, offset, PacketConstantsUtil.getMtelCo(getContext(), "").getBytes(), 0, 8);	offset += 8;
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 11);	offset += 11;		/**< 모바일폰 번호 */
		ByteHelper.STRNCPYToSpace(body, offset, cardNum.getBytes(), 0, 16);		offset += 16;
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 2);				offset += 2;		/**< 플랫폼 */
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 3);	offset += 3;	/**< 앱 버전 */
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 10);	offset += 10;					/**< 안드로이드 버전 */
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 30);			offset += 30;			/**< 기기정보 */
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 40);	offset += 40;/**< 유심 시리얼번호 */		
		// The customer block from 120 to 224 (12+20+3+50+20 bytes) gets empty strings, so it stays
		// spaces.
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, USER_NO_LEN);	offset += USER_NO_LEN;
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, NAME_LEN);	offset += NAME_LEN;		/** 고객명 */
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, BANK_CD_LEN);	offset += BANK_CD_LEN;	/**< 은행코드 */
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, BANK_NAME_LEN);	offset += BANK_NAME_LEN;	/**< 은행명 */
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, ACCOUNT_NO_LEN);	offset += ACCOUNT_NO_LEN;	/*고객 청구계좌번호 */

		// The amount is lpad'ed with "0" to 6 characters at offsets 225 to 230. The fee slot after
		// it is written empty, so it stays spaces rather than zeros.
		ByteHelper.STRNCPYToSpace(body, offset, StringHelper.lpad(String.valueOf(amt), AMT_LEN, "0").getBytes(), 0, AMT_LEN);			offset += AMT_LEN;
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, FEE_LEN);			offset += FEE_LEN;
		// The chips are copied as raw bytes: selChip at 237 to 289 and iUnLodChip at 290 to 321.
		// gubun then follows at 322 to 323.
		ByteHelper.BYTENCPY(body, offset, selChip, 0, SEL_CHIP_LEN);		offset += SEL_CHIP_LEN;
		ByteHelper.BYTENCPY(body, offset, iUnLodChip, 0, IUNLOAD_LEN);	offset += IUNLOAD_LEN;
		ByteHelper.STRNCPYToSpace(body, offset, gubun.getBytes(), 0, GUBUN_LEN);	offset += GUBUN_LEN;
		// partner takes the single byte at offset 324, after which the body ends at offset 325.
		ByteHelper.STRNCPYToSpace(body, offset, partner.getBytes(), 0, 1);	offset += 1;

		// This compares the base-class length with 378 rather than checking offset, so it does not
		// depend on the field sums above.
		if(getBodyTotalLen() != BODY_TOTAL_LEN) {
			return null;
		} else {
			return body;
		}
	}
}
