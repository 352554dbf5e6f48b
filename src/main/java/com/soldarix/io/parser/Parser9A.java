/*
 * Parses a charge-history reply that pages through rows. It reads the raw packet, so offsets
 * include the 4-byte header: the code is at 4, the message at 6–105 and the user number at
 * 106–117. Three counts follow, and only the third, cnt, controls how many Result9ARowDTO rows the
 * loop builds and passes to the DTO.
 */
package com.soldarix.io.parser;

import android.content.Context;

import com.soldarix.io.dto.Result9ADTO;
import com.soldarix.io.dto.Result9ARowDTO;
import com.soldarix.utils.helper.ByteHelper;

/**
 * 충전이력조회 파서
 */
public class Parser9A extends DefaultParser {

    private final String TAG = "Parser9A";
    private final String TYPE = "9A";
    private final String LOG_TYPE = "Parser9A(9A)";

    private final int MESSAGE_LEN = 100;
    private final int TCNT_LEN = 4;
    private final int PCNT_LEN = 3;
    private final int CNT_LEN = 4;
    private final int ERR_MSG_LEN = 25;
    private final int SEQ_LEN = 7;
    private final int TITLE_LEN = 2;
    private final int BARCODE_LEN = 20;
    private final int ISSUE_AMT_LEN = 10;
    private final int BAL_AMT_LEN = 10;
    private final int STATUS_LEN = 1;
    private final int ISSUE_DT_LEN = 8;
    private final int VALI_DT_LEN = 8;

    public Parser9A(Context context) {
        super(context);
    }

    @Override
    public Object execute(byte[] packet) throws Exception {
        Result9ADTO dto = new Result9ADTO();
        try {
            //response
            dto.setCode(ByteHelper.MakeKSC5601String(packet, 4, 2));
            dto.setMessage(new String(packet, 6, 100,"EUC-KR"));
            dto.setUserNo(new String(packet, 106, 12, "EUC-KR"));
            // The counts are fixed-width digit fields (4 bytes at 118, 3 at 122 and 4 at 125)
            // parsed without trim, so padding spaces make Integer.parseInt throw.
            dto.settCnt(Integer.parseInt(new String(packet, 118, TCNT_LEN)));
            dto.setpCnt(Integer.parseInt(new String(packet, 122, PCNT_LEN)));
            dto.setCnt(Integer.parseInt(new String(packet, 125, CNT_LEN)));

            //row
            int offset = 154;
            // Rows start at 154, leaving bytes 129–153 unread. Each row is 7+2+20+10+10+1+8+8 = 66
            // bytes, so with cnt = 2 the rows begin at 154 and 220, and the packet must hold 286
            // bytes.
            for(int i = 0 ; i < dto.getCnt(); i++ ){
                Result9ARowDTO rowDTO = new Result9ARowDTO();

                // The offset advances by each field's width right after that field is read, so the
                // order of the reads must match the order on the wire.
                rowDTO.setSeq(Integer.parseInt(new String(packet, offset, SEQ_LEN)));
                offset += SEQ_LEN;
                rowDTO.setTitle(new String(packet, offset, TITLE_LEN, "EUC-KR"));
                offset+=TITLE_LEN;
                rowDTO.setBarcode(new String(packet, offset, BARCODE_LEN, "EUC-KR"));
                offset+=BARCODE_LEN;
                rowDTO.setIssueAmt(Integer.parseInt(new String(packet,offset,ISSUE_AMT_LEN)));
                offset+=ISSUE_AMT_LEN;
                rowDTO.setBalAmt(Integer.parseInt(new String(packet,offset,BAL_AMT_LEN)));
                offset+=BAL_AMT_LEN;
                rowDTO.setStatus(new String(packet, offset, STATUS_LEN, "EUC-KR"));
                offset+=STATUS_LEN;
                rowDTO.setIssueDT(new String(packet, offset, ISSUE_DT_LEN, "EUC-KR"));
                offset+=ISSUE_DT_LEN;
                rowDTO.setValiDT(new String(packet,offset,VALI_DT_LEN,"EUC-KR"));
                offset+=VALI_DT_LEN;

                dto.setResult9ARowDTO(rowDTO);
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return dto;
    }
}
