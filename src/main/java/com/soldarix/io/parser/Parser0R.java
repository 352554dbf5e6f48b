/*
 * Parses an online instant-load reply: copies the 146-byte body that follows the 4-byte header and
 * fills a Result0RDTO with the reply code, the message and the transaction number.
 */
package com.soldarix.io.parser;

import android.content.Context;

import com.soldarix.io.dto.Result0RDTO;
import com.soldarix.utils.helper.ByteHelper;

/**
 * 즉시로딩(온라인) 파서
 */
public class Parser0R extends DefaultParser {

    private final int BODY_TOTAL_LEN = 146;
    private final int REPL_CD_LEN = 2;
    private final int ERR_MSG_LEN = 100;
    private final int TR_NO_LEN = 20;
    private final int FILLER_LEN = 24;

    public Parser0R(Context context) {
        super(context);
    }

    @Override
    public Object execute(byte[] packet) throws Exception {
        // The body layout adds up to 146 bytes: the code is 0–1, the message is 2–101 and the
        // transaction number is 102–121, followed by 24 filler bytes that are not read.
        byte[] body  = getBody(packet,BODY_TOTAL_LEN);
        Result0RDTO dto = new Result0RDTO();
        try {
            dto.setCode(ByteHelper.MakeKSC5601String(body, 0, REPL_CD_LEN));
            dto.setMessage(new String(body,2,ERR_MSG_LEN,"EUC-KR"));
            dto.setTrNo(ByteHelper.MakeKSC5601String(body, 102, TR_NO_LEN));
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return dto;
    }
}
