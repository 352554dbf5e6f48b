/*
 * Parses a reply whose 146-byte body carries a reply code, message, user number, balance, fee and
 * limit date, and stores them in a Result1TDTO.
 */
package com.soldarix.io.parser;

import android.content.Context;

import com.soldarix.io.dto.Result1TDTO;
import com.soldarix.utils.helper.ByteHelper;

public class Parser1T extends DefaultParser{

    private final int BODY_TOTAL_LEN = 146;
    private final int BALANCE_LEN = 7;

    private final int FEE_LEN = 7;
    private final int LIMIT_DT_LEN = 6;

    public Parser1T(Context context) {
        super(context);
    }

    @Override
    public Object execute(byte[] packet) throws Exception {
        byte[] body  = getBody(packet,BODY_TOTAL_LEN);
        Result1TDTO dto = new Result1TDTO();
        try {
            dto.setCode(ByteHelper.MakeKSC5601String(body, 0, 2));
            dto.setMessage(new String(body, 2, 100, "EUC-KR"));
            dto.setUserNo(new String(body, 102, 12, "EUC-KR").trim());
            // Balance (114–120) and fee (121–127) go through Integer.parseInt, so any non-digit
            // text throws NumberFormatException; the catch prints it and rethrows it.
            dto.setBalance(Integer.parseInt(ByteHelper.MakeKSC5601String(body, 114, BALANCE_LEN)));
            dto.setFee(Integer.parseInt(ByteHelper.MakeKSC5601String(body, 121, FEE_LEN)));
            // The date is the 6 bytes at 128–133; the rest of the body is not read.
            dto.setLimitDt(new String(body,  128, LIMIT_DT_LEN, "EUC-KR"));
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return dto;
    }
}
