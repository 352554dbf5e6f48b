/*
 * Builds the 296-byte GC body carrying a card number, a member type, and an ID and password pair.
 * The first 120 bytes follow the same device layout as the A9 body. Every device slot gets an
 * empty source, so the card number at 19 is the only data there.
 */
package com.soldarix.io.packet;

import android.content.Context;

import com.soldarix.utils.helper.ByteHelper;

public class PacketDataGC extends PacketData {
	private final String TYPE = "GC";
	private final int BODY_TOTAL_LEN = 296;
	
	private final int USER_NO_LEN = 12;
	private final int CL_ID_LEN = 20;
	private final int CL_PW_LEN = 50;
	private final int FILLER_LEN = 93;
	
	public PacketDataGC(Context context) {
		super(context);

		setType(TYPE);
		setBodyTotalLen(BODY_TOTAL_LEN);
	}
	
	/**
	 * Parameters arrive as card, id, pw, gubun, but in the body gubun comes first at 132, then id
	 * at 133 and pw at 153. Keep both orders in mind when changing either side.
	 */
	public byte[] makeBody(String cardNum, String id, String pw, String gubun) {
		byte[] body = new byte[getBodyTotalLen()];
		
		ByteHelper.MEMSET(body, 0, (byte)' ', getBodyTotalLen());

		ByteHelper.STRNCPYToSpace(body, 0, PacketConstantsUtil.getMtelCo(getContext(), "").getBytes(), 0, PacketConstants.MTEL_CO_EX_LEN);  														//단말사업자
		ByteHelper.STRNCPYToSpace(body, 8, "".getBytes(), 0, PacketConstants.TERMINAL_NUM_LEN); 																						//휴대폰번호
		ByteHelper.STRNCPYToSpace(body, 19, cardNum.getBytes(), 0, PacketConstants.CARD_ID_LEN); 																								//카드번호
		
		ByteHelper.STRNCPYToSpace(body, 35, "".getBytes(), 0, PacketConstants.PLATFORM_LEN); 																						//플랫폼
		ByteHelper.STRNCPYToSpace(body, 37, "".getBytes(), 0, PacketConstants.APP_VER_LEN); 																						//App버전정보
		
		ByteHelper.STRNCPYToSpace(body, 40, "".getBytes(), 0, PacketConstants.OS_VER_LEN); 																						//OS버전정보
		ByteHelper.STRNCPYToSpace(body, 50, "".getBytes(), 0, PacketConstants.MODEL_ID_EX_LEN);  																	//모델명
		ByteHelper.STRNCPYToSpace(body, 80, "".getBytes(), 0, PacketConstants.UUID_LEN);   	 																		//유심시리얼넘버
		
		// The 12-byte member number at 120 gets an empty source, which is why gubun starts at 132.
		ByteHelper.STRNCPYToSpace(body, 120, "".getBytes(), 0, USER_NO_LEN);  		 																		//회원번호

		ByteHelper.STRNCPYToSpace(body, 132, gubun.getBytes(), 0, PacketConstants.MEMBER_GUBUN_LEN); 																				//회원구분정보
		ByteHelper.STRNCPYToSpace(body, 133, id.getBytes(), 0, CL_ID_LEN);    		 																		//SOLDARIX ID
		// pw fills 50 bytes up to 203; the remaining 93 bytes up to 296 stay spaces.
		ByteHelper.STRNCPYToSpace(body, 153, pw.getBytes(), 0, CL_PW_LEN);     		 																		//SOLDARIX PW
		// Trips only if the base length was changed after construction; callers then get null
		// instead of a body.
		if(getBodyTotalLen() != BODY_TOTAL_LEN) {
			return null;
		}
		
		return body;
	}
}
