/*
 * Parses a point inquiry reply that has a repeating row section. It reads the whole packet rather
 * than a copied body, so every offset includes the 4-byte header; for example, the reply code sits
 * at 4. The fixed part fills a Result2MDTO, and the count at 118 drives a loop that builds one
 * Result2MRowDTO per row.
 */
package com.soldarix.io.parser;

import android.content.Context;

import com.soldarix.io.dto.Result2MDTO;
import com.soldarix.io.dto.Result2MRowDTO;
import com.soldarix.utils.helper.ByteHelper;

/**
 * 티머니 포인트 조회 파서
 */
public class Parser2M extends DefaultParser {

    private final String TYPE = "2M";
    private final int TCNT_LEN = 2;
    private final int MILEAGE_LEN = 15;
    private final int FILLER_LEN = 24;
    private final int GUBUN_LEN = 4;
    private final int AMT_LEN = 8;
    private final int TDT_LEN = 14;
    private final int INFO_LEN = 60;

    public Parser2M(Context context) {
        super(context);
    }

    @Override
    public Object execute(byte[] packet) throws Exception {
        Result2MDTO dto = new Result2MDTO();

        byte[] dummy = packet;
        try {
            dto.setCode(ByteHelper.MakeKSC5601String(dummy, 4, 2));
            dto.setMessage(new String(dummy, 6, 100, "EUC-KR"));
            dto.setUserNo(new String(dummy, 106, 12, "EUC-KR").trim());
            // The 2-byte row count is trimmed before parsing, so a space-padded count such as " 3"
            // yields 3.
            dto.setTcnt(Integer.parseInt(new String(dummy, 118, 2).trim()));
            dto.setPtuTmileage(new String(dummy, 120, 15).trim());
            dto.setSchdTmileage(new String(dummy, 135, 15).trim());
            dto.setUseTmileage(new String(dummy, 150, 15).trim());
            dto.setRemainTmileage(new String(dummy, 165, 15).trim());
            dto.setExpinctTmileage(new String(dummy, 180, 15).trim());
            dto.setCumulateTmileage(new String(dummy, 195, 15).trim());
            // The filler at 210–233 is decoded but not stored; its end marks where the rows begin,
            // at 234.
            String filler = new String(dummy, 210, 24, "EUC-KR").trim();
            int calc = 234;
            // Each row is 4+8+14+60 = 86 bytes, so row i starts at 234 + 86·i. A count of 3 needs
            // a packet of at least 492 bytes.
            for(int i = 0; i < dto.getTcnt(); i++){
                Result2MRowDTO rowDto = new Result2MRowDTO();
                rowDto.setGubun(new String(dummy, calc, 4, "EUC-KR").trim());
                calc+=4;
                rowDto.setMilage(new String(dummy, calc, 8).trim());
                calc+=8;
                rowDto.setDt(new String(dummy, calc, 14, "EUC-KR").trim());
                calc+=14;
                rowDto.setInfo(new String(dummy, calc, 60, "EUC-KR").trim());
                calc+=60;
                dto.setResult2MRowDTO(rowDto);
            }


        }catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return dto;
    }
}
