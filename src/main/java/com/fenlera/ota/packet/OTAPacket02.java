/*
 * Builds the fixed 472-byte body for the rqstCrdPrdIn request from the OTAData02 held since
 * construction. It follows the same scheme as OTAPacket01: it space-fills a new array and then
 * writes each field at a hard-coded offset. Here 98 bytes of reserved slots receive no data, and
 * the response-message slot ends exactly at the array's end.
 */
package com.fenlera.ota.packet;

import com.soldarix.utils.helper.ByteHelper;
import com.soldarix.utils.helper.StringHelper;
import com.fenlera.ota.dto.OTAData02;

/**
 * ClientSection02 카드 기본속성 정보 요청
 */

public class OTAPacket02 extends OTAPacket {
    public static final String PROGRAM_ID = "rqstCrdPrdIn";


    private OTAData02 mData;

    /**
     * 172 + 300 = 472, so the response message fills the array to its last byte. Growing any field
     * without raising this value would push writes past the end.
     */
    public final int BODY_LENGTH = 472;

    public OTAPacket02(OTAData02 data) {
        super(PROGRAM_ID);
        mData = data;
    }

    @Override
    protected byte[] getBody() {
        // Five slots from offset 70 to 167 (6 + 20 + 50 + 20 + 2 = 98 bytes) are copied from empty
        // arrays, leaving only filler between the application count and the TL code at 168. The
        // application count goes through padZero into its 3 bytes at 67.
        byte[] body = new byte[BODY_LENGTH];

        //공백으로 채워준다.
        ByteHelper.MEMSET(body, 0, (byte)' ', body.length);

        //발급요청일련번호 16
        ByteHelper.STRNCPYToSpace(body, 0,  mData.getISSU_REQ_SNO().getBytes(), 0, 16);

        //메세지구분코드 1
        ByteHelper.STRNCPYToSpace(body, 16, mData.getMSG_DVS_CD().getBytes(), 0, 1);

        //단말기서비스ID   3
        ByteHelper.STRNCPYToSpace(body, 17, mData.getTLCN_SERV_ID().getBytes(), 0, 3);

        //메세지일련번호   3
        ByteHelper.STRNCPYToSpace(body, 20, StringHelper.padZero(mData.getMSG_SNO(), 3).getBytes(), 0, 3);

        //SPID 7
        ByteHelper.STRNCPYToSpace(body, 23, mData.getSP_ID().getBytes(), 0, 7);

        //응답코드 1
        ByteHelper.STRNCPYToSpace(body, 30, mData.getRST_CD().getBytes(), 0, 1);

        //재시도여부 1
        ByteHelper.STRNCPYToSpace(body, 31, mData.getRTRM_YN().getBytes(), 0, 1);

        //카드번호 16
        ByteHelper.STRNCPYToSpace(body, 32, mData.getCARD_NO().getBytes(), 0, 16);

        //고유카드번호 (4번째 바이트부터)
        ByteHelper.STRNCPYToSpace(body, 48, mData.getUNIC_CARD_NO().getBytes(), 4, 20);

        //이동통신사코드 3
        ByteHelper.STRNCPYToSpace(body, 64, mData.getTLCM_CD().getBytes(), 0, 3);

        //어플리케이션개수 3
        ByteHelper.STRNCPYToSpace(body, 67, StringHelper.padZero(mData.getAPP_CNT(), 3).getBytes(), 0, 3);

        //빈 값 6
        ByteHelper.STRNCPYToSpace(body, 70, "".getBytes(), 0, 6);

        //빈 값 20
        ByteHelper.STRNCPYToSpace(body, 76, "".getBytes(), 0, 20);

        //빈 값 50
        ByteHelper.STRNCPYToSpace(body, 96, "".getBytes(), 0, 50);

        //빈 값 20
        ByteHelper.STRNCPYToSpace(body, 146, "".getBytes(), 0, 20);

        //빈 값 2
        ByteHelper.STRNCPYToSpace(body, 166, "".getBytes(), 0, 2);

        //TL처리코드   4
        ByteHelper.STRNCPYToSpace(body, 168, mData.getTL_PRRS_CD().getBytes(), 0, 4);

        //응답메시지 300
        ByteHelper.STRNCPYToSpace(body, 172, mData.getRST_MSG().getBytes(), 0, 300);

        return body;
    }
}
