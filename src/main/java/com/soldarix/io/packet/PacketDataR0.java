/*
 * Builds the fixed 296-byte body of an R0 packet. The constructor records the type and length on
 * the PacketData base, and makeBody lays the fields end to end at a running offset. Those fields
 * mix device details read through the Context, caller values and two raw chip byte arrays. The
 * fields fill bytes 0 to 231, and the 64 bytes after them (FILLER_LEN) are never written.
 */
package com.soldarix.io.packet;

import android.content.Context;

import com.soldarix.utils.helper.AppInfoHelper;
import com.soldarix.utils.helper.ByteHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.soldarix.utils.helper.StringHelper;

public class PacketDataR0 extends PacketData {
	private final String TYPE = "R0";
	private final int BODY_TOTAL_LEN = 296;

	private final int USER_NO_LEN = 12;
	private final int AMT_LEN = 6;
	private final int FEE_LEN = 6;
	private final int GUBUN_LEN = 2;
	private final int FILLER_LEN = 64;

	public PacketDataR0(Context context) {
		super(context);

		setType(TYPE);
		setBodyTotalLen(BODY_TOTAL_LEN);
	}

	public byte[] makeBody(String telecom, String platform, String cardNum, String user_no,
			int amt, int fee, byte[] selChip, byte[] iLodChip, String gubun, String partner) {
		byte body[] = new byte[getBodyTotalLen()];
		int offset = 0;

		// MEMSET is given the space byte for the whole body length, so any field a copy leaves
		// short and the trailing 64 bytes hold spaces.
		ByteHelper.MEMSET(body, 0, (byte) ' ', getBodyTotalLen());
		ByteHelper.STRNCPYToSpace(body, offset, PacketConstantsUtil.getMtelCo(getContext(), telecom).getBytes(), 0, 8);	offset += 8;
		ByteHelper.STRNCPYToSpace(body, offset, DeviceInfoHelper.getLine1NumberLocaleRemove(getContext()).getBytes(), 0, 11);	offset += 11;	/**< 모바일폰 번호 */
		ByteHelper.STRNCPYToSpace(body, offset, cardNum.getBytes(), 0, 16);				offset += 16;
		ByteHelper.STRNCPYToSpace(body, offset, platform.getBytes(), 0, 2);				offset += 2;	/**< 플랫폼 */
		ByteHelper.STRNCPYToSpace(body, offset, AppInfoHelper.getAppVersion(getContext()).getBytes(), 0, 3);	offset += 3;	/**< 앱 버전 */
		ByteHelper.STRNCPYToSpace(body, offset, DeviceInfoHelper.getAndroidOsVersion().getBytes(), 0, 10);	offset += 10;	/**< 안드로이드 버전 */
		ByteHelper.STRNCPYToSpace(body, offset, DeviceInfoHelper.getModel().getBytes(), 0, 30);			offset += 30;	/**< 기기정보 */
		ByteHelper.STRNCPYToSpace(body, offset, DeviceInfoHelper.getSimSerialNumber(getContext()).getBytes(), 0, 40);	offset += 40;	/**< 유심 시리얼번호 */
		// The device block of 120 bytes (8+11+16+2+3+10+30+40) ends here, so user_no sits at
		// offsets 120 to 131.
		ByteHelper.STRNCPYToSpace(body, offset, user_no.getBytes(), 0, USER_NO_LEN);		offset += USER_NO_LEN;
		
		ByteHelper.STRNCPYToSpace(body, offset, StringHelper.lpad(String.valueOf(amt), AMT_LEN, "0").getBytes(), 0, AMT_LEN);		offset += AMT_LEN;
		ByteHelper.STRNCPYToSpace(body, offset, StringHelper.lpad(String.valueOf(fee), FEE_LEN, "0").getBytes(), 0, FEE_LEN);		offset += FEE_LEN;
		// The two chip arrays go through BYTENCPY rather than the space-padding copy: selChip
		// fills 144 to 196 and iLodChip fills 197 to 228.
		ByteHelper.BYTENCPY(body, offset, selChip, 0, 53);	offset += 53;
		ByteHelper.BYTENCPY(body, offset, iLodChip, 0, 32);	offset += 32;
		
		ByteHelper.STRNCPYToSpace(body, offset, gubun.getBytes(), 0, GUBUN_LEN);			offset += GUBUN_LEN;
		ByteHelper.STRNCPYToSpace(body, offset, partner.getBytes(), 0, 1);					offset += 1;

		// This compares the length stored on the base with 296 rather than checking offset, which
		// ends at 232.
		if(getBodyTotalLen() != BODY_TOTAL_LEN) {
			return null;
		} else {
			return body;
		}
	}
}
