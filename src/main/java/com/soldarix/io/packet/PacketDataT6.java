/*
 * Builds the 396-byte body of a T6 packet from a card number, the gubun code, trNo, three raw byte
 * results and two strings, all placed after the shared 120-byte header. The constructor sets the
 * type and length on the base. makeBody advances a running offset field by field and returns the
 * buffer.
 */
package com.soldarix.io.packet;

import android.content.Context;

import com.soldarix.utils.helper.ByteHelper;

public class PacketDataT6 extends PacketData {
	private final String TYPE = "T6";
	private final int BODY_TOTAL_LEN = 396;

	private final int FILLER_LEN = 77;

	public PacketDataT6(Context context) {
		super(context);

		setType(TYPE);
		setBodyTotalLen(BODY_TOTAL_LEN);
	}

	public byte[] makeBody(String cardNum, String gubun, String trNo, byte[] iLoadResult,
			byte[] loadResult, byte[] loadApdu, String tSign3, String reqDh)  
	{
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
		
		ByteHelper.STRNCPYToSpace(body, offset, gubun.getBytes(), 0, 1);			offset += 1;
		ByteHelper.STRNCPYToSpace(body, offset, trNo.getBytes(), 0, 20);				offset += 20;

		ByteHelper.BYTENCPY(body, offset, iLoadResult, 0, 32);									offset += 32;
		
		// A result of exactly two bytes is right-aligned in its 10-byte slot. The slot starts at
		// 173, so the result lands at 181 and 182 and bytes 173 to 180 stay spaces. Any other
		// array goes through the plain 10-byte copy.
		if(loadResult != null && loadResult.length == 2)
		{
			/** 2바이트 결과는 10바이트 영역의 끝에 기록 */
			ByteHelper.BYTENCPY(body, offset + 8, loadResult, 0, 2);	offset += 10;
		}
		else
		{
			ByteHelper.BYTENCPY(body, offset, loadResult, 0, 10);	offset += 10;
		}
		ByteHelper.BYTENCPY(body, offset, loadApdu, 0, 22);	offset += 22;
		ByteHelper.STRNCPYToSpace(body, offset, tSign3.getBytes(), 0, 100);			offset += 100;
		// reqDh ends at offset 319, and the 77 bytes left (FILLER_LEN) keep the space fill up to
		// 396.
		ByteHelper.STRNCPYToSpace(body, offset, reqDh.getBytes(), 0, 14);					offset += 14;
		
		if(getBodyTotalLen() != BODY_TOTAL_LEN) {
			return null;
		} else {
			return body;
		}
	}
}
