package com.soldarix.io.packet;

import android.content.Context;

import com.soldarix.utils.helper.ByteHelper;
import com.soldarix.utils.helper.StringHelper;
import com.fenlera.log.LogHelper;

/**
 * "T5" body of 696 bytes. Unlike most packets here, the result is checked against the final
 * offset, so any width change must keep the sum at 696.
 */
public class PacketDataT5 extends PacketData {
	private final String TYPE = "T5";
	private final int BODY_TOTAL_LEN = 696;

	private final int FILLER_LEN = 60;

	public PacketDataT5(Context context) {
		super(context);

		setType(TYPE);
		setBodyTotalLen(BODY_TOTAL_LEN);
	}

	public byte[] makeBody(String cardNum, String gubun, String way, String payMethod,
			String cardCmplCd, String payMethodVal, int reqAmt, int fee, byte[] selChip, byte[] iLodChip, 
			String reqDh, String loadType, String encKey, String account, String inAppMethodValue)  {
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
		
		// Request fields start at byte 120, after the common header. encKey runs from byte 386 to
		// 586.
		ByteHelper.STRNCPYToSpace(body, offset, gubun.getBytes(), 0, 1);			offset += 1;
		ByteHelper.STRNCPYToSpace(body, offset, "".getBytes(), 0, 12);					offset += 12;		/**< 예비 */
		ByteHelper.STRNCPYToSpace(body, offset, way.getBytes(), 0, 2);				offset += 2;
		ByteHelper.STRNCPYToSpace(body, offset, payMethod.getBytes(), 0, 2);			offset += 2;
		ByteHelper.STRNCPYToSpace(body, offset, cardCmplCd.getBytes(), 0, 2);			offset += 2;
		ByteHelper.STRNCPYToSpace(body, offset, payMethodVal.getBytes(), 0, 35);			offset += 35;

		ByteHelper.STRNCPYToSpace(body, offset, StringHelper.lpad(String.valueOf(reqAmt), 6, "0").getBytes(), 0, 6);		offset += 6;
		ByteHelper.STRNCPYToSpace(body, offset, StringHelper.lpad(String.valueOf(fee), 6, "0").getBytes(), 0, 6);		offset += 6;
		ByteHelper.BYTENCPY(body, offset, selChip, 0, 53);	offset += 53;
		ByteHelper.BYTENCPY(body, offset, iLodChip, 0, 32);	offset += 32;
				
		ByteHelper.BYTENCPY(body, offset, "".getBytes(), 0, 100);				offset += 100;	/* 예비 */
		ByteHelper.BYTENCPY(body, offset, reqDh.getBytes(), 0, 14);				offset += 14;
		ByteHelper.BYTENCPY(body, offset, loadType.getBytes(), 0, 1);					offset += 1;
		ByteHelper.STRNCPYToSpace(body, offset, encKey.getBytes(), 0, 200);		offset += 200;
		int fillerLen = FILLER_LEN;
		// The account field is written and counted only when account is non-null and non-empty.
		// Its 50 bytes then come out of the filler, so the body stays 696 bytes.
		if (account != null && account.length() != 0 ) {
			ByteHelper.STRNCPYToSpace(body, offset, account.getBytes(), 0, 50);				offset += 50;	fillerLen -= 50;
			LogHelper.d("account", "offset : " + offset);
		}

		// 50바이트를 넘는 값은 뒤따르는 필러 영역까지 포함해 기록
		if (inAppMethodValue != null && inAppMethodValue.getBytes().length > 50 ) {
			// The 50 test counts encoded bytes, not characters, so multi-byte text reaches the
			// longer form sooner than its length suggests.
			ByteHelper.STRNCPYToSpace(body, offset, inAppMethodValue.getBytes(), 0, 50 + fillerLen);				offset += 50 + fillerLen;
		}
		else {
			// Both branches advance by 50 plus the filler (110 without an account, 60 after one),
			// and a short value leaves the filler as spaces. 586 + 110 = 586 + 50 + 60 = 696.
			ByteHelper.STRNCPYToSpace(body, offset, (inAppMethodValue == null ? "" : inAppMethodValue).getBytes(), 0, 50);				offset += 50 + fillerLen;
		}

		// Returns null when the fields written do not add up to the body length.
		if(offset != getBodyTotalLen()) {
			return null;
		} else {
			return body;
		}
	}
}
