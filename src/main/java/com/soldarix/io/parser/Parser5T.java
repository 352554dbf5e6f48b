/*
 * Parses a 296-byte reply body into a Result5TDTO using the same offsets as Parser1X: the code,
 * message, user and transaction numbers come first, then the card fields as bytes.
 */
package com.soldarix.io.parser;

import android.content.Context;

import com.soldarix.io.dto.Result5TDTO;
import com.soldarix.utils.helper.ByteHelper;

public class Parser5T extends DefaultParser {

    private final int BODY_TOTAL_LEN = 296;


    public Parser5T(Context context) {
        super(context);
    }

    @Override
    public Object execute(byte[] packet) throws Exception {
        byte[] body  = getBody(packet,BODY_TOTAL_LEN);
        Result5TDTO dto = new Result5TDTO();
        try {
            dto.setCode(ByteHelper.MakeKSC5601String(body, 0, 2));
            dto.setMessage(new String(body, 2, 100, "EUC-KR"));
            dto.setUserNo(new String(body, 102, 12, "EUC-KR").trim());
            dto.setTrNo(ByteHelper.MakeKSC5601String(body, 114, 20));
            // The load APDU copies 134–155. ID, NT and sign come from 139–146, 147–150 and
            // 151–154, inside that span, and tSign2 is the text at 156–255.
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
