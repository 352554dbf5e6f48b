/*
 * Parses a 196-byte reply body into a Result2XDTO holding the reply code, the untrimmed message,
 * the trimmed user number and the transaction number.
 */
package com.soldarix.io.parser;

import android.content.Context;

import com.soldarix.io.dto.Result2XDTO;
import com.soldarix.utils.helper.ByteHelper;

public class Parser2X extends DefaultParser {

    private final int BODY_TOTAL_LEN = 196;

    public Parser2X(Context context) {
        super(context);
    }

    @Override
    public Object execute(byte[] packet) throws Exception {
        // getBody runs before the try, so a packet shorter than 200 bytes throws without being
        // printed.
        byte[] body  = getBody(packet,BODY_TOTAL_LEN);
        Result2XDTO dto = new Result2XDTO();
        try {
            dto.setCode(ByteHelper.MakeKSC5601String(body, 0, 2));
            dto.setMessage(new String(body, 2, 100, "EUC-KR"));
            dto.setUserNo(new String(body, 102, 12, "EUC-KR").trim());
            // The transaction number spans 114–133; the rest of the body is ignored.
            dto.setTrNo(ByteHelper.MakeKSC5601String(body, 114, 20));
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return dto;
    }
}
