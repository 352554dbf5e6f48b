/*
 * Parses a 196-byte reply body into a Result5UDTO with the code, message, user and transaction
 * numbers, the amount, the fee and an unload command kept as raw bytes.
 */
package com.soldarix.io.parser;

import android.content.Context;

import com.soldarix.io.dto.Result5UDTO;
import com.soldarix.utils.helper.ByteHelper;

public class Parser5U extends DefaultParser {

    private final int BODY_TOTAL_LEN = 196;
    private final int REPL_CD_LEN = 2;
    private final int ERR_MSG_LEN = 100;
    private final int USER_NO_LEN = 12;
    private final int TR_NO_LEN = 20;
    private final int AMT_LEN = 6;
    private final int FEE_LEN = 6;
    private final int UNLOAD_LEN = 22;
    private final int FILLER_LEN = 28;

    public Parser5U(Context context) {
        super(context);
    }

    @Override
    public Object execute(byte[] packet) throws Exception {
        byte[] body = getBody(packet, BODY_TOTAL_LEN);
        Result5UDTO dto = new Result5UDTO();
        try {
            // The layout adds up to the body length: 2+100+12+20+6+6+22 = 168 bytes are read, plus
            // 28 filler bytes to reach 196.
            dto.setCode(ByteHelper.MakeKSC5601String(body, 0, REPL_CD_LEN));
            dto.setMessage(new String(body, 2, ERR_MSG_LEN,"EUC-KR"));
            dto.setUserNo(ByteHelper.MakeKSC5601String(body, 102, USER_NO_LEN));
            dto.setTrNo(ByteHelper.MakeKSC5601String(body, 114, TR_NO_LEN));
            // The amount (134–139) and the fee (140–145) go straight to Integer.parseInt on the
            // helper's text, so a non-numeric field throws, and the catch rethrows it.
            dto.setAmt(Integer.parseInt(ByteHelper.MakeKSC5601String(body, 134, AMT_LEN)));
            dto.setFee(Integer.parseInt(ByteHelper.MakeKSC5601String(body, 140, FEE_LEN)));
            dto.setUnload(ByteHelper.CloneBytes(body, 146, UNLOAD_LEN));
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return dto;
    }
}
