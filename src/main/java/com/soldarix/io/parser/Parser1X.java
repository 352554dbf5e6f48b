/*
 * Parses a re-approval inquiry reply from a 296-byte body into a Result1XDTO, keeping the text
 * fields as strings and the card command fields as byte slices.
 */
package com.soldarix.io.parser;

import android.content.Context;

import com.soldarix.io.dto.Result1XDTO;
import com.soldarix.utils.helper.ByteHelper;

/**
 * 재승인 조회 파서
 */
public class Parser1X extends DefaultParser {

    private final int BODY_TOTAL_LEN = 296;

    public Parser1X(Context context) {
        super(context);
    }

    @Override
    public Object execute(byte[] packet) throws Exception {

        byte[] body  = getBody(packet,BODY_TOTAL_LEN);
        Result1XDTO dto = new Result1XDTO();
        try {
            dto.setCode(ByteHelper.MakeKSC5601String(body, 0, 2));
            dto.setMessage(new String(body, 2, 100,"EUC-KR"));
            dto.setUserNo(new String(body, 102, 12, "EUC-KR").trim());
            dto.setTrNo(ByteHelper.MakeKSC5601String(body, 114, 20));
            // The ID, NT and sign fields (139–146, 147–150 and 151–154) lie inside the 22-byte
            // span 134–155 taken for the load APDU, so those bytes are read twice. tSign2 then
            // takes 156–255.
            dto.setLoadApdu(ByteHelper.CloneBytes(body, 134, 22));
            dto.setIDsam(ByteHelper.CloneBytes(body, 139, 8));
            dto.setNTsam(ByteHelper.CloneBytes(body, 147, 4));
            dto.setSign2(ByteHelper.CloneBytes(body, 151, 4));
            dto.settSign2(ByteHelper.MakeKSC5601String(body, 156, 100));
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return dto;
    }
}
