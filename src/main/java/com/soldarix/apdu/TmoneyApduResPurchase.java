/*
 * Parses a purchase response: a 2-byte reply fills only the status word, a 6-byte reply fills a
 * 4-byte signature and then the status word, and any other length leaves both zeroed.
 */
package com.soldarix.apdu;

import com.soldarix.utils.BinaryUtil;

//지불(구매) 응답전문
public class TmoneyApduResPurchase {

	private static final int totalLen = 6; // 응답 data 전체길이

	private byte[] Sign3 = new byte[4]; // SignatureData
	private byte[] SW = new byte[2];

	private boolean bResData = false;

	public TmoneyApduResPurchase(byte[] res) {

		if (res == null) return;

		if (res.length == 2) {

			System.arraycopy(res, 0, SW, 0, 2);

		} else if (res.length == totalLen) {

			System.arraycopy(res, 0, Sign3, 0, 4);
			System.arraycopy(res, 4, SW, 0, 2);

			// Only a full 6-byte reply that ends in 90 00 counts as valid data.
			if (SW[0] == (byte) 0x90 && SW[1] == (byte) 0x00) {

				bResData = true;
			}
		}
	}


	/**
	 * 응답여부 반환
	 */
	public boolean isbResData() {

		return bResData;
	}


	/**
	 * Status Word
	 */
	public String getSW() {

		return BinaryUtil.toBinaryStringtoUp(SW);
	}

}
