/*
 * Builds the 146-byte A9 body: a space-filled buffer that gets a device block, a card number, a
 * member type and two zero-padded counters at fixed offsets. The constructor registers the type
 * and length with PacketData. makeBody reads that length back to size the buffer and to check it
 * at the end.
 */
package com.soldarix.io.packet;

import android.content.Context;

import com.soldarix.utils.helper.ByteHelper;
import com.soldarix.utils.helper.StringHelper;

public class PacketDataA9 extends PacketData {
	private final String TYPE = "A9";
	private final int BODY_TOTAL_LEN = 146;
	
	private final int FILLER_LEN = 18;
	
	public PacketDataA9(Context context) {
		super(context);

		setType(TYPE);
		setBodyTotalLen(BODY_TOTAL_LEN);
	}
	
	public byte[] makeBody(String gubun, String cardNum, int list, int page) {
		// The size comes from the base class, so an earlier setBodyTotalLen call changes the
		// buffer and makes the final check return null.
		byte[] body = new byte[getBodyTotalLen()];
		
		// Fill with spaces first: slots given an empty source, and the trailing 18 bytes after
		// offset 128, stay as spaces.
		ByteHelper.MEMSET(body, 0, (byte)' ', getBodyTotalLen());
		
		ByteHelper.STRNCPYToSpace(body, 0, PacketConstantsUtil.getMtelCo(getContext(), "").getBytes(), 0, PacketConstants.MTEL_CO_EX_LEN);  												//단말사업자
		// Phone, platform, version, OS, model and UUID get empty strings, and getMtelCo also
		// returns empty. Of the first 120 bytes, only the card number carries data.
		ByteHelper.STRNCPYToSpace(body, 8, "".getBytes(), 0, PacketConstants.TERMINAL_NUM_LEN); 															//휴대폰번호
		// cardNum must not be null; getBytes on it would throw.
		ByteHelper.STRNCPYToSpace(body, 19, cardNum.getBytes(), 0, PacketConstants.CARD_ID_LEN); 																	//카드번호
		
		ByteHelper.STRNCPYToSpace(body, 35, "".getBytes(), 0, PacketConstants.PLATFORM_LEN); 																//플랫폼
		ByteHelper.STRNCPYToSpace(body, 37, "".getBytes(), 0, PacketConstants.APP_VER_LEN); 																//App버전정보
		
		ByteHelper.STRNCPYToSpace(body, 40, "".getBytes(), 0, PacketConstants.OS_VER_LEN); 																//OS버전정보
		ByteHelper.STRNCPYToSpace(body, 50, "".getBytes(), 0, PacketConstants.MODEL_ID_EX_LEN);  															//모델명
		ByteHelper.STRNCPYToSpace(body, 80, "".getBytes(), 0, PacketConstants.UUID_LEN);   	 																//유심시리얼넘버
		
		ByteHelper.STRNCPYToSpace(body, 120, gubun.getBytes(), 0, PacketConstants.MEMBER_GUBUN_LEN); 																//회원 구분
		// list and page become fixed-width digits: list 7 becomes 0007 in 4 bytes at 121, and page
		// 12 becomes 012 in 3 bytes at 125.
		ByteHelper.STRNCPYToSpace(body, 121, StringHelper.lpad(String.valueOf(list), PacketConstants.PAGE_LEN, PacketConstants.NPADDING).getBytes(), 0, PacketConstants.PAGE_LEN); 								//목록 수
		ByteHelper.STRNCPYToSpace(body, 125, StringHelper.lpad(String.valueOf(page), PacketConstants.PAGE_TCOIN_LEN, PacketConstants.NPADDING).getBytes(), 0, PacketConstants.PAGE_TCOIN_LEN);		//페이지번호
		
		if(getBodyTotalLen() != BODY_TOTAL_LEN) {
			return null;
		}
		
		return body;
	}
}
