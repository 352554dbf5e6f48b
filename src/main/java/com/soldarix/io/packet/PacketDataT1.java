/*
 * Builds the 146-byte body of a T1 packet. The constructor sets the type and length on the base,
 * and makeBody writes the telecom code, the card number and tcoinNum while leaving the other slots
 * of the shared 120-byte header as empty strings.
 */
package com.soldarix.io.packet;

import android.content.Context;

import com.soldarix.utils.helper.ByteHelper;

public class PacketDataT1 extends PacketData {
	private final String TYPE = "T1";
	private final int BODY_TOTAL_LEN = 146;

	private final int FILLER_LEN = 6;

	public PacketDataT1(Context context) {
		super(context);

		setType(TYPE);
		setBodyTotalLen(BODY_TOTAL_LEN);
	}

	public byte[] makeBody(String cardNum, String tcoinNum) {
		byte body[] = new byte[getBodyTotalLen()];
		int offset = 0;

		// Every header slot given an empty string keeps this space fill, so only the first field
		// and the card number carry data before tcoinNum.
		ByteHelper.MEMSET(body, 0, (byte) ' ', getBodyTotalLen());
		ByteHelper.STRNCPYToSpace(body, offset, PacketConstantsUtil.getMtelCo(getContext(), "").getBytes(), 0, 8);	offset += 8;
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 11);								offset += 11;	/**< 모바일폰 번호 */
		ByteHelper.STRNCPYToSpace(body, offset, cardNum.getBytes(), 0, 16);					offset += 16;	// 일련번호		
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 2);								offset += 2;	/**< 플랫폼 */
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 3);								offset += 3;	/**< 앱 버전 */
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 10);								offset += 10;	/**< 안드로이드 버전 */
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 30);								offset += 30;	/**< 기기정보 */
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 40);								offset += 40;	/**< 유심 시리얼번호 */
		// tcoinNum takes bytes 120 to 139, and the last 6 bytes (FILLER_LEN) stay spaces, giving
		// 146.
		ByteHelper.STRNCPYToSpace(body, offset, tcoinNum.getBytes(), 0, 20);						offset += 20;
		
		if(getBodyTotalLen() != BODY_TOTAL_LEN) {
			return null;
		} else {
			return body;
		}
	}
}
