/*
 * Parses a scheduled-charge inquiry reply: 196 body bytes become a Result2UDTO, with every text
 * field trimmed, including the code and the message.
 */
package com.soldarix.io.parser;

import android.content.Context;

import com.soldarix.io.dto.Result2UDTO;
import com.soldarix.utils.helper.ByteHelper;

/**
 * 정기충전 조회 파서
 */
public class Parser2U extends DefaultParser {

    private final int BODY_TOTAL_LEN = 196;

    public Parser2U(Context context) {
        super(context);
    }

    @Override
    public Object execute(byte[] packet) throws Exception {
        byte[] body  = getBody(packet,BODY_TOTAL_LEN);
        Result2UDTO dto = new Result2UDTO();
        try {
            dto.setCode(ByteHelper.MakeKSC5601String(body, 0, 2).trim());
            dto.setMessage(new String(body, 2, 100, "EUC-KR").trim());
            dto.setUserNo(new String(body, 102, 12, "EUC-KR").trim());
            // Grade, pay method and join card are 2-byte codes at 114, 116 and 118.
            dto.setJoinGrade(ByteHelper.MakeKSC5601String(body, 114, 2).trim());
            dto.setPayMethod(ByteHelper.MakeKSC5601String(body, 116, 2).trim());
            dto.setJoinCard(ByteHelper.MakeKSC5601String(body, 118, 2).trim());
            // The base amount (120–125) and the auto-load amount (126–131) are parsed with
            // Integer.parseInt, so non-digit content throws NumberFormatException. Bytes 132 and
            // later are not read.
            dto.setBaseAmt(Integer.parseInt(ByteHelper.MakeKSC5601String(body, 120, 6)));
            dto.setAutoLoadAmt(Integer.parseInt(ByteHelper.MakeKSC5601String(body, 126, 6)));
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return dto;
    }
}
