/*
 * Decodes a fixed-layout response body into a ResultCGDTO: execute takes the body from the raw
 * bytes via the inherited getBody, then reads consecutive fields at a running offset, trimming the
 * text fields and parsing the last one as an int.
 */
package com.soldarix.io.parser;

import android.content.Context;

import com.soldarix.io.dto.ResultCGDTO;
import com.soldarix.utils.helper.ByteHelper;

public class ParserCG extends DefaultParser {

	// Body의 길이
	private final int BODY_TOTAL_LEN = 196;

	// 전문별 정보
	private final int CUST_ID_LEN = 12; 	// 가맹점 ID
	private final int CL_ID_LEN = 20; 		// Cyber Loan ID
	private final int CACH_AMT_LEN = 9; 	// 가맹점 잔액

	public ParserCG(Context _context) {
		super(_context);
	}
	
	@Override
	public Object execute(byte[] _b) throws Exception {

		String tmpStr = "";
		int startPos = 0;
		
		byte body[] = getBody(_b, BODY_TOTAL_LEN);
		ResultCGDTO dto = new ResultCGDTO();
		
		try {
			// 1. 결과 코드 (2 Byte)
			tmpStr = ByteHelper.MakeKSC5601String(body, startPos, 2); 
			dto.setCode(tmpStr.trim());
			
			startPos += 2;
			// startPos jumps to 102 here, past both code and message, because the message read
			// uses the literal offset 2; the customer ID then spans 102–113, the loan ID 114–133
			// and the amount 134–142.
			startPos += 100; // 결과 메시지 (100 byte)
			dto.setMessage(new String(body, 2, 100, "EUC-KR").trim());
			
			// 3. 가맹점 ID
			tmpStr = new String(body, startPos, CUST_ID_LEN, "EUC-KR");
			dto.setCustID(tmpStr.trim());
			startPos += CUST_ID_LEN;

			// 4. Cyber Loan ID
			tmpStr = new String(body, startPos, CL_ID_LEN, "EUC-KR");
			dto.setUserID(tmpStr.trim());
			startPos += CL_ID_LEN;
			
			// 5. 가맹점 잔액
			tmpStr = ByteHelper.MakeKSC5601String(body, startPos, CACH_AMT_LEN);
			// The nine bytes must parse as an int; otherwise NumberFormatException reaches the
			// catch below, which prints and rethrows it, so no partly filled DTO is returned.
			dto.setCashAmt(Integer.parseInt(tmpStr));

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		return dto;
	}

}
