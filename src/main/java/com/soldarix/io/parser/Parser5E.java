/*
 * Parses a second-step authentication reply into a Result5EDTO. Its 296-byte body uses a different
 * order from the other parsers: the transaction number comes first and the reply code comes late.
 */
package com.soldarix.io.parser;

import android.content.Context;

import com.soldarix.io.dto.Result5EDTO;
import com.soldarix.utils.helper.ByteHelper;

/**
 * 인증 2차
 */
public class Parser5E extends DefaultParser {

    private final int BODY_TOTAL_LEN = 296;
    private final int TR_NO_LEN = 20;

    private final int CP_NAME_LEN = 50;
    private final int PRDT_NAME_LEN = 50;
    private final int AMT_LEN = 10;
    private final int REPL_CD_LEN = 2;
    private final int MSG_LEN = 100;

    public Parser5E(Context context) {
        super(context);
    }

    @Override
    public Object execute(byte[] packet) throws Exception {
        byte[] body  = getBody(packet,BODY_TOTAL_LEN);
        Result5EDTO dto = new Result5EDTO();
        try {
            dto.setTrNo(ByteHelper.MakeKSC5601String(body, 0, TR_NO_LEN));

            // Company and product names are 50 bytes each, at 20 and at 70, decoded as EUC-KR and
            // trimmed.
            dto.setCpName(new String(body, 20, CP_NAME_LEN, "EUC-KR").trim());
            dto.setPrdtName(new String(body, 70, PRDT_NAME_LEN, "EUC-KR").trim());
            // The amount at 120–129 is trimmed and then parsed, so " 5000" gives 5000. The code at
            // 130–131 and the message at 132–231 follow it.
            dto.setAmt(Integer.parseInt(new String(body, 120, AMT_LEN).trim()));
            dto.setCode(ByteHelper.MakeKSC5601String(body, 130, REPL_CD_LEN));
            dto.setMessage(new String(body,132,MSG_LEN,"EUC-KR"));
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return dto;
    }
}
