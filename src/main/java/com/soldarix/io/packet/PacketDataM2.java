/*
 * Builds the 296-byte M2 body: the same device block as M1 in the first 120 bytes, then a member
 * type, a member ID and a page number. It has no password fields. Its member type slot is 4 bytes
 * wide instead of M1's single byte, which shifts the ID to 124.
 */
package com.soldarix.io.packet;

import android.content.Context;

import com.soldarix.utils.helper.AppInfoHelper;
import com.soldarix.utils.helper.ByteHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.soldarix.utils.helper.StringHelper;

public class PacketDataM2 extends PacketData {
	private final String TYPE = "M2";
	private final int BODY_TOTAL_LEN = 296;
	
	private final int FILLER_LEN = 68;
	/**
	 * These private widths are used instead of PacketConstants.GUBUN_LEN, which is 1. PAGE_LEN
	 * equals the shared value of 4.
	 */
	private final int GUBUN_LEN = 4;
	private final int PAGE_LEN = 4;
	
	public PacketDataM2(Context context) {
		super(context);

		setType(TYPE);
		setBodyTotalLen(BODY_TOTAL_LEN);
	}
	
	public byte[] makeBody(String telecom, String platform, String cardNum, String gubun, String memId, int page) {
		byte[] body = new byte[getBodyTotalLen()];
		
		ByteHelper.MEMSET(body, 0, (byte)' ', getBodyTotalLen());
		
		ByteHelper.STRNCPYToSpace(body, 0, PacketConstantsUtil.getMtelCo(getContext(), telecom).getBytes(), 0, PacketConstants.MTEL_CO_EX_LEN); 				//단말사업자
		ByteHelper.STRNCPYToSpace(body, 8, DeviceInfoHelper.getLine1NumberLocaleRemove(getContext()).getBytes(), 0, PacketConstants.TERMINAL_NUM_LEN); 		//휴대폰번호
		ByteHelper.STRNCPYToSpace(body, 19, cardNum.getBytes(), 0, PacketConstants.CARD_ID_LEN); 														//카드번호
		
		ByteHelper.STRNCPYToSpace(body, 35, platform.getBytes(), 0, PacketConstants.PLATFORM_LEN); 							//플랫폼
		ByteHelper.STRNCPYToSpace(body, 37, AppInfoHelper.getAppVersion(getContext()).getBytes(), 0, PacketConstants.APP_VER_LEN); 						//App버전정보
		
		ByteHelper.STRNCPYToSpace(body, 40, DeviceInfoHelper.getAndroidOsVersion().getBytes(), 0, PacketConstants.OS_VER_LEN); 							//OS버전정보
		ByteHelper.STRNCPYToSpace(body, 50, DeviceInfoHelper.getModel().getBytes(), 0, PacketConstants.MODEL_ID_EX_LEN);  															//모델명
		ByteHelper.STRNCPYToSpace(body, 80, DeviceInfoHelper.getSimSerialNumber(getContext()).getBytes(), 0, PacketConstants.UUID_LEN);   										//유심시리얼넘버
		
		// gubun gets 4 bytes here, so memId starts at 124 and ends at 224.
		ByteHelper.STRNCPYToSpace(body, 120, gubun.getBytes(), 0, GUBUN_LEN);  											//회원구분
		ByteHelper.STRNCPYToSpace(body, 124, memId.getBytes(), 0, PacketConstants.WEB_MEM_ID);  											//회원 아이디
		// Pads with zeros to 4 digits, so page 3 becomes 0003 and ends at 228; the 68 bytes after
		// it stay spaces. The width literal 4 and PAGE_LEN must stay equal.
		ByteHelper.STRNCPYToSpace(body, 224, StringHelper.lpad(String.valueOf(page), 4, PacketConstants.NPADDING).getBytes(), 0, PAGE_LEN);  						//페이지번호
		
		// Returns null only if the base length was changed after construction.
		if(getBodyTotalLen() != BODY_TOTAL_LEN) {
			return null;
		}
		
		return body;
	}
}
