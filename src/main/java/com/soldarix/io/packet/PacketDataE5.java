/*
 * Builds the 96-byte E5 body from a transaction number plus the phone number and carrier read from
 * the device. Fields run back to back from 0 to 78, and bytes 78 to 95 keep their space fill.
 */
package com.soldarix.io.packet;

import android.content.Context;

import com.soldarix.utils.helper.ByteHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;

public class PacketDataE5 extends PacketData {
	private final String TYPE = "E5";
	private final int BODY_TOTAL_LEN = 96;
	
	private final int FILLER_LEN = 18;
	
	public PacketDataE5(Context context) {
		super(context);

		setType(TYPE);
		setBodyTotalLen(BODY_TOTAL_LEN);
	}
	
	public byte[] makeBody(String trNo) {
		byte[] body = new byte[getBodyTotalLen()];
		ByteHelper.MEMSET(body, 0, (byte)' ', getBodyTotalLen());
		
		// Byte 0 always holds the literal 1.
		ByteHelper.STRNCPYToSpace(body, 0, "1".getBytes(), 0, 1); 						//전문
		// trNo takes 20 bytes, so the phone number starts at 21. A null trNo throws.
		ByteHelper.STRNCPYToSpace(body, 1, trNo.getBytes(), 0, PacketConstants.TR_NO_LEN); 													//거래번호
		
		ByteHelper.STRNCPYToSpace(body, 21, DeviceInfoHelper.getLine1NumberLocaleRemove(getContext()).getBytes(), 0, PacketConstants.TERMINAL_NUM_LEN); //휴대폰 번호
		// Passing an empty string makes getTelecom fall back to the device carrier, which fills
		// the single byte at 32.
		ByteHelper.STRNCPYToSpace(body, 32, PacketConstantsUtil.getTelecom(getContext(), "").getBytes(), 0, PacketConstants.MTEL_CO_LEN); 						//통신사구분
		
		ByteHelper.STRNCPYToSpace(body, 33, "".getBytes(), 0, PacketConstants.PLATFORM_LEN); 												//플랫폼
		ByteHelper.STRNCPYToSpace(body, 35, "".getBytes(), 0, PacketConstants.APP_VER_LEN); 												//App버전정보
		
		ByteHelper.STRNCPYToSpace(body, 38, "".getBytes(), 0, PacketConstants.UUID_LEN); 													//유심시리얼넘버
		
		if(getBodyTotalLen() != BODY_TOTAL_LEN) {
			return null;
		}
		
		return body;
	}
}
