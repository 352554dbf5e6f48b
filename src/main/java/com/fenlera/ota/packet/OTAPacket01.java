/*
 * Builds the fixed 645-byte body for the IsrInfInqrC request, passing that program ID to the
 * OTAPacket parent and keeping the supplied OTAData01. getBody reads the data object's getters
 * each time it runs, so it uses their values at call time, not at construction. It space-fills a
 * new array and then writes each field at a hard-coded offset. A null string field raises
 * NullPointerException at its getBytes() call.
 */
package com.fenlera.ota.packet;

import com.soldarix.utils.helper.ByteHelper;
import com.soldarix.utils.helper.StringHelper;
import com.fenlera.ota.dto.OTAData01;

/**
 * ClientSection01 클라이언트 조회 요청
 */

public class OTAPacket01 extends OTAPacket {
    public static final String PROGRAM_ID = "IsrInfInqrC";

    private OTAData01 mData;

    /**
     * The last field written, the 300-byte response message at 343, ends at byte 643, so the final
     * two of the 645 bytes are touched only by the initial fill.
     */
    public final int BODY_LENGTH = 645;

    public OTAPacket01(OTAData01 data) {
        super(PROGRAM_ID);
        mData = data;
    }

    /**
     * Each call allocates a new array, so callers never share a buffer. The unique card number is
     * copied from source index 4 rather than 0, and MSG_SNO goes through padZero into its 3-byte
     * slot.
     */
    @Override
    protected byte[] getBody() {
        // Offsets are absolute and hard-coded, so widening any field means shifting every later
        // offset and BODY_LENGTH by hand.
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

        //사용자ID 16
        ByteHelper.STRNCPYToSpace(body, 32, mData.getUSER_ID().getBytes(), 0, 16);

        //고유카드번호 (4번째 바이트부터)
        ByteHelper.STRNCPYToSpace(body, 48, mData.getUNIC_CARD_NO().getBytes(), 4, 20);

        //카드번호 16
        ByteHelper.STRNCPYToSpace(body, 64, mData.getCARD_NO().getBytes(), 0, 16);

        //단말기전화번호 12
        ByteHelper.STRNCPYToSpace(body, 80, mData.getHNDH_TEL_NO().getBytes(), 0, 12);

        //이동통신사코드 3
        ByteHelper.STRNCPYToSpace(body, 92, mData.getTLCM_CD().getBytes(), 0, 3);

        //연령구분코드 2
        ByteHelper.STRNCPYToSpace(body, 95, mData.getAGE_DVS_CD().getBytes(), 0, 2);

        //성별 2
        ByteHelper.STRNCPYToSpace(body, 97, mData.getGNDR().getBytes(), 0, 2);

        //단말기명 30
        ByteHelper.STRNCPYToSpace(body, 99, mData.getMBPH_TRCN_NM().getBytes(), 0, 30);

        //OS버전 10
        ByteHelper.STRNCPYToSpace(body, 129, mData.getUSE_OS_VER().getBytes(), 0, 10);

        //사용어플리케이션ID 200
        ByteHelper.STRNCPYToSpace(body, 139, mData.getMOAPP_ID().getBytes(), 0, 200);

        //TL처리코드   4
        ByteHelper.STRNCPYToSpace(body, 339, mData.getTL_PRRS_CD().getBytes(), 0, 4);

        //응답메시지 300
        ByteHelper.STRNCPYToSpace(body, 343, mData.getRST_MSG().getBytes(), 0, 300);

        return body;
    }
}
