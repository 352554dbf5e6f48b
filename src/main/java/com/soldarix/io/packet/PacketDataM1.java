/*
 * Builds the 396-byte M1 body from the caller's platform, card and member details plus values read
 * from the device and app. Unlike A9 and GC, it fills the device block with the phone number, app
 * version, OS version, model and SIM serial. The short overload sends empty member and card
 * passwords.
 */
package com.soldarix.io.packet;

import android.content.Context;

import com.soldarix.utils.helper.AppInfoHelper;
import com.soldarix.utils.helper.ByteHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;

public class PacketDataM1 extends PacketData {
	private final String TYPE = "M1";
	private final int BODY_TOTAL_LEN = 396;
	
	private final int FILLER_LEN = 95;
	
	public PacketDataM1(Context context) {
		super(context);

		setType(TYPE);
		setBodyTotalLen(BODY_TOTAL_LEN);
	}
	
	public byte[] makeBody(String telecom, String platform, String cardNum, String gubun, String memId) {
		// Builds the same body with empty strings for memPwd and cardPwd, so those two slots keep
		// their space fill.
		return makeBody(telecom, platform, cardNum, gubun, memId, "", "");
	}
	public byte[] makeBody(String telecom, String platform, String cardNum, String gubun, String memId, String memPwd, String cardPwd) {
		byte[] body = new byte[getBodyTotalLen()];
		
		ByteHelper.MEMSET(body, 0, (byte)' ', getBodyTotalLen());
		
		// telecom is passed on, but getMtelCo returns an empty string for any input, so the
		// carrier slot gets no data.
		ByteHelper.STRNCPYToSpace(body, 0, PacketConstantsUtil.getMtelCo(getContext(), telecom).getBytes(), 0, PacketConstants.MTEL_CO_EX_LEN); 				//단말사업자
		ByteHelper.STRNCPYToSpace(body, 8, DeviceInfoHelper.getLine1NumberLocaleRemove(getContext()).getBytes(), 0, PacketConstants.TERMINAL_NUM_LEN); 		//휴대폰번호
		ByteHelper.STRNCPYToSpace(body, 19, cardNum.getBytes(), 0, PacketConstants.CARD_ID_LEN); 														//카드번호
		
		ByteHelper.STRNCPYToSpace(body, 35, platform.getBytes(), 0, PacketConstants.PLATFORM_LEN); 							//플랫폼
		ByteHelper.STRNCPYToSpace(body, 37, AppInfoHelper.getAppVersion(getContext()).getBytes(), 0, PacketConstants.APP_VER_LEN); 						//App버전정보
		
		ByteHelper.STRNCPYToSpace(body, 40, DeviceInfoHelper.getAndroidOsVersion().getBytes(), 0, PacketConstants.OS_VER_LEN); 							//OS버전정보
		ByteHelper.STRNCPYToSpace(body, 50, DeviceInfoHelper.getModel().getBytes(), 0, PacketConstants.MODEL_ID_EX_LEN);  															//모델명
		ByteHelper.STRNCPYToSpace(body, 80, DeviceInfoHelper.getSimSerialNumber(getContext()).getBytes(), 0, PacketConstants.UUID_LEN);   										//유심시리얼넘버
		
		ByteHelper.STRNCPYToSpace(body, 120, gubun.getBytes(), 0, PacketConstants.MEMBER_GUBUN_LEN);  											//회원구분
		
		// memId takes 100 bytes at 121 and memPwd 64 bytes at 221. Any null member argument throws
		// on getBytes.
		ByteHelper.STRNCPYToSpace(body, 121, memId.getBytes(), 0, PacketConstants.WEB_MEM_ID);  											//회원 아이디
		ByteHelper.STRNCPYToSpace(body, 221, memPwd.getBytes(), 0, PacketConstants.WEB_MEM_PW);  											//회원 비밀번호
		
		// The card password runs from 285 to 301; bytes 301 to 395 stay spaces.
		ByteHelper.STRNCPYToSpace(body, 285, cardPwd.getBytes(), 0, PacketConstants.CARD_PWD_LEN);  											//카드 비밀번호
		
		if(getBodyTotalLen() != BODY_TOTAL_LEN) {
			return null;
		}
		
		return body;
	}
}
