/*
 * Parses a reservation-change reply from a 296-byte body into a Result4XDTO with the code,
 * message, user and transaction numbers, plus an APDU command and a signature kept as raw bytes.
 */
package com.soldarix.io.parser;

import android.content.Context;

import com.soldarix.io.dto.Result4XDTO;
import com.soldarix.utils.helper.ByteHelper;

/**
 * 예약변경 API
 */
public class Parser4X extends DefaultParser {

    private final int BODY_TOTAL_LEN = 296;
    private final int ERR_MSG_LEN = 100;
    private final int USER_NO_LEN = 12;
    private final int TR_NO_LEN = 20;
    private final int APDU_CMD_LEN = 24;
    private final int TSIGN1_LEN = 100;

    public Parser4X(Context context) {
        super(context);
    }

    @Override
    public Object execute(byte[] packet) throws Exception {
        byte[] body  = getBody(packet,BODY_TOTAL_LEN);
        Result4XDTO dto = new Result4XDTO();
        try {
            dto.setCode(ByteHelper.MakeKSC5601String(body, 0, 2));
            dto.setMessage(new String(body, 2, 100,"EUC-KR"));
            // The user number (102–113) and the transaction number (114–133) go through ByteHelper
            // without trim.
            dto.setUser_no(ByteHelper.MakeKSC5601String(body, 102, USER_NO_LEN));
            dto.setTr_no(ByteHelper.MakeKSC5601String(body, 114, TR_NO_LEN));
            // The APDU command takes 134–157 and the signature takes 158–257, with no gap between
            // them; bytes 258–295 are not read.
            dto.setApdu_cmd(ByteHelper.CloneBytes(body, 134, APDU_CMD_LEN));
            dto.setTsign1(ByteHelper.CloneBytes(body, 158, TSIGN1_LEN));
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return dto;
    }
}
