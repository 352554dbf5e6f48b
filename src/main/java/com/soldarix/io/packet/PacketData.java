/*
 * Base for the body builders. It holds the context, a type string and a body length that each
 * subclass sets in its constructor.
 */
package com.soldarix.io.packet;

import android.content.Context;

public class PacketData {
	private String TYPE = "";
	private int BODY_TOTAL_LEN = 0;
	
	private Context mContext;
	
	public PacketData(Context context) {
		mContext = context;
	}
	
	public int getBodyTotalLen() {
		return BODY_TOTAL_LEN;
	}
	public byte[] getBodyTotalLenByte() {
		// The cast keeps the low 16 bits, so lengths up to 65535 encode correctly. For example,
		// 296 becomes 0x01 0x28 and 146 becomes 0x00 0x92.
		return parseBinary((short)BODY_TOTAL_LEN);
	}
	public Context getContext() {
		return mContext;
	}
	public byte[] getType() {
		// Encodes with the platform default charset, so a two-letter type gives two bytes.
		return TYPE.getBytes();
	}
	public byte[] parseBinary(short n) {
		byte[] result  = new byte[2];
		for (int i = 0; i < 2; i++) //short는 2바이트, 상위 바이트부터 저장
			result[i] = (byte) (n >>> (1 - i) * 8); //비트 연산자 ">>>" 은 우측으로 밀고 빈자리는 0으로 채움
		return result;
	}
	
	public void setBodyTotalLen(int len) {
		BODY_TOTAL_LEN = len;
	}
	public void setType(String type) {
		TYPE = type;
	}
}
