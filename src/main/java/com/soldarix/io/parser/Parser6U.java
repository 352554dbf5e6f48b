/*
 * Parses a 146-byte reply body into a generic ResultDTO carrying the reply code, the message and a
 * user number.
 */
package com.soldarix.io.parser;

import android.content.Context;

import com.soldarix.io.dto.ResultDTO;
import com.soldarix.utils.helper.ByteHelper;

public class Parser6U extends DefaultParser {

    private final int BODY_TOTAL_LEN = 146;
    private final int REPL_CD_LEN = 2;
    private final int ERR_MSG_LEN = 100;
    private final int USER_NO_LEN = 20;
    private final int FILLER_LEN = 24;

    public Parser6U(Context context) {
        super(context);
    }

    @Override
    public Object execute(byte[] packet) throws Exception {
        byte[] body  = getBody(packet, BODY_TOTAL_LEN);
        ResultDTO dto = new ResultDTO();
        try {
            dto.setCode(ByteHelper.MakeKSC5601String(body, 0, REPL_CD_LEN));
            dto.setMessage(new String(body, 2, ERR_MSG_LEN,"EUC-KR"));
            // The user number here is 20 bytes (102–121). With the 24-byte filler, the layout adds
            // up to 2+100+20+24 = 146.
            dto.setUserNo(ByteHelper.MakeKSC5601String(body, 102, USER_NO_LEN));
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return dto;
    }
}
