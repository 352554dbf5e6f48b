/*
 * Parses a balance inquiry reply: copies 296 body bytes after the header and fills a Result1MDTO
 * with the reply code, the message, the user number and six mileage amounts, which are kept as
 * trimmed text.
 */
package com.soldarix.io.parser;

import android.content.Context;

import com.soldarix.io.dto.Result1MDTO;
import com.soldarix.utils.helper.ByteHelper;

/**
 * 티머니 종합잔액 조회 파서
 */
public class Parser1M extends DefaultParser {

    private final int BODY_TOTAL_LEN = 296;
    private final int MILEAGE_LEN = 15;

    public Parser1M(Context context) {
        super(context);
    }

    @Override
    public Object execute(byte[] packet) throws Exception {
        byte[] body  = getBody(packet, BODY_TOTAL_LEN);
        Result1MDTO dto = new Result1MDTO();
        try {
            dto.setCode(ByteHelper.MakeKSC5601String(body, 0, 2));
            dto.setMessage(new String(body, 2, 100, "EUC-KR"));
            dto.setUserNo(new String(body, 102, 12,  "EUC-KR").trim());
            // The six mileage fields are consecutive 15-byte slots starting at 114, 129, 144, 159,
            // 174 and 189, decoded with the platform default charset; bytes 204 and later are not
            // read.
            dto.setPtuTmileage(new String(body, 114, 15).trim());
            dto.setSchdTmileage(new String(body, 129, 15).trim());
            dto.setUseTmileage(new String(body, 144, 15).trim());
            dto.setRemainTmileage(new String(body, 159, 15).trim());
            dto.setExpinctTmileage(new String(body, 174, 15).trim());
            dto.setCumulateTmileage(new String(body, 189, 15).trim());
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return dto;
    }
}
