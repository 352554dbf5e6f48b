/*
 * Parses an unload response: a 10-byte reply splits into a 4-byte balance, a 4-byte signature and
 * the status word, a 2-byte reply fills only the status word, and other lengths leave all fields
 * zeroed.
 */
package com.soldarix.apdu;

import com.soldarix.utils.BinaryUtil;
import com.soldarix.utils.NumberUtil;

//예비충전환불 응답전문
public class TmoneyApduResUnLoad
{
	private static final int totalLen  = 10; // 응답 data 전체길이

	private byte[] Bal   = new byte[4]; // RemainBalance
	private byte[] Sign3 = new byte[4]; // Signature
	private byte[] SW    = new byte[2];

	private boolean bResData = false;

	public TmoneyApduResUnLoad(byte[] res)
	{
		if(res == null) return;

		if(res.length == 2) {

			System.arraycopy(res, 0, SW, 0, 2);

		} else if(res.length == totalLen) {

			System.arraycopy(res,0,Bal,0,4);
			System.arraycopy(res,4,Sign3,0,4);
			System.arraycopy(res,8,SW,0,2);

			if(SW[0] == (byte)0x90 && SW[1] == (byte)0x00) {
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
	 *  잔액반환
	 */
	public int getBalance() {

		// Stays -1 unless a full reply ended in 90 00, and also when parsing the balance bytes
		// throws.
		int i_resp = -1;

		try {

			if(bResData) {

				i_resp = NumberUtil.parseInt(Bal);
			}
		}
		catch(Exception e)
		{
		}

		return i_resp;
	}

	/**
	 * Status Word
	 */
	public String getSW() {

		return BinaryUtil.toBinaryStringtoUp(SW);
	}
}
