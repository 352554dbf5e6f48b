/*
 * Parses a short reply: 46 body bytes after the header yield a ResultDTO with the reply code and a
 * 30-byte message.
 */
package com.soldarix.io.parser;

import android.content.Context;

import com.soldarix.io.dto.ResultDTO;
import com.soldarix.utils.helper.ByteHelper;

public class Parser6T extends DefaultParser {

    private final int BODY_TOTAL_LEN = 46;
    private final int REPL_MSG_LEN = 30;

    public Parser6T(Context context) {
        super(context);
    }

    @Override
    public Object execute(byte[] packet) throws Exception {
        byte[] body  = getBody(packet, BODY_TOTAL_LEN);
        ResultDTO dto = new ResultDTO();
        try {
            dto.setCode(ByteHelper.MakeKSC5601String(body, 0, 2));
            // The message is bytes 2–31, decoded as EUC-KR and not trimmed; the last 14 body bytes
            // are not read.
            dto.setMessage(new String(body, 2, REPL_MSG_LEN, "EUC-KR"));
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return dto;
    }
}
