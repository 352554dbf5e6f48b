/*
 * Parses a trade-suspension release reply: 196 body bytes fill the same Result4XDTO type that
 * Parser4X uses, but only the code, the message and the user number.
 */
package com.soldarix.io.parser;

import android.content.Context;

import com.soldarix.io.dto.Result4XDTO;
import com.soldarix.utils.helper.ByteHelper;

/**
 * 거래중지 해제 API Parser
 */
public class Parser7Y extends DefaultParser {
    private final int BODY_TOTAL_LEN = 196;
    private final int ERR_MSG_LEN = 100;
    private final int USER_NO_LEN = 10;

    public Parser7Y(Context context) {
        super(context);
    }

    @Override
    public Object execute(byte[] packet) throws Exception {
        byte[] body  = getBody(packet, BODY_TOTAL_LEN);
        Result4XDTO dto = new Result4XDTO();
        try {
            dto.setCode(ByteHelper.MakeKSC5601String(body, 0, 2));
            dto.setMessage(new String(body, 2, ERR_MSG_LEN, "EUC-KR"));
            // The user number here is 10 bytes (102–111), not the 12 that Parser4X reads. The
            // DTO's APDU and signature are not set by this parser.
            dto.setUser_no(ByteHelper.MakeKSC5601String(body, 102, USER_NO_LEN));
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return dto;
    }
}
