/*
 * Produces the request body for program ID "IsrInfInqrCG" from an OTAData2001. After the common
 * 32-byte prefix it carries user, card, phone, carrier, age, gender, wallet name, OS version and a
 * 200-byte MOAPP ID, followed by the processing code and result message, each copied at a fixed
 * offset and width.
 */
package com.fenlera.ota.packet;

import com.soldarix.utils.helper.ByteHelper;
import com.soldarix.utils.helper.StringHelper;
import com.fenlera.ota.dto.OTAData2001;

public class OTAPacket2001 extends OTAPacket {
    public static final String PROGRAM_ID = "IsrInfInqrCG";
    /**
     * Written as a literal rather than a sum of widths: the fields end at 347 + 300 = 647, so
     * bytes 647 and 648 are never written and keep the space prefill.
     */
    public final int BODY_LENGTH = 649;

    private OTAData2001 mData;

    public OTAPacket2001(OTAData2001 data) {
        super(PROGRAM_ID);
        mData = data;
    }

    @Override
    protected byte[] getBody() {
        byte[] body = new byte[BODY_LENGTH];
        ByteHelper.MEMSET(body, 0, (byte) ' ', BODY_LENGTH); // Space Padding

        ByteHelper.STRNCPYToSpace(body, 0, mData.getISSU_REQ_SNO().getBytes(), 0, 16); // 0 발급요청코드(16)
        ByteHelper.STRNCPYToSpace(body, 16, mData.getMSG_DVS_CD().getBytes(), 0, 1); // 16 메세지구분코드(1)
        ByteHelper.STRNCPYToSpace(body, 17, mData.getTLCN_SERV_ID().getBytes(), 0, 3); // 17 전문서비스ID(3)
        ByteHelper.STRNCPYToSpace(body, 20, StringHelper.padZero(mData.getMSG_SNO(), 3).getBytes(), 0, 3); // 20 메세지일련번호(3)
        ByteHelper.STRNCPYToSpace(body, 23, mData.getSP_ID().getBytes(), 0, 7); // 23 SP ID(7)
        ByteHelper.STRNCPYToSpace(body, 30, mData.getRST_CD().getBytes(), 0, 1); // 30 결과코드(1)
        ByteHelper.STRNCPYToSpace(body, 31, mData.getRTRM_YN().getBytes(), 0, 1); // 31 재송신여부(1)
        ByteHelper.STRNCPYToSpace(body, 32, mData.getUSER_ID().getBytes(), 0, 16); // 32 USER ID(16)
        // UNIC_CARD_NO is 20 bytes here, so CARD_NO starts at 68; in the OTAParser01 response
        // layout the same field is 16 bytes and CARD_NO starts at 64.
        ByteHelper.STRNCPYToSpace(body, 48, mData.getUNIC_CARD_NO().getBytes(), 0, 20); // 48 유일카드번호(20)
        ByteHelper.STRNCPYToSpace(body, 68, mData.getCARD_NO().getBytes(), 0, 16); // 68 카드번호(16)
        ByteHelper.STRNCPYToSpace(body, 84, mData.getHNDH_TEL_NO().getBytes(), 0, 12); // 84 휴대전화번호(12)
        ByteHelper.STRNCPYToSpace(body, 96, mData.getTLCM_CD().getBytes(), 0, 3); // 96 이통사코드(3)
        ByteHelper.STRNCPYToSpace(body, 99, mData.getAGE_DVS_CD().getBytes(), 0, 2); // 99 연령구분코드(2)
        ByteHelper.STRNCPYToSpace(body, 101, mData.getGNDR().getBytes(), 0, 2); // 101 성별(2)
        ByteHelper.STRNCPYToSpace(body, 103, mData.getMBPH_TRCN_NM().getBytes(), 0, 30); // 103 휴대폰월렛코드명(30)
        ByteHelper.STRNCPYToSpace(body, 133, mData.getUSE_OS_VER().getBytes(), 0, 10); // 133 OS버전(10)
        // The 200-byte MOAPP ID runs from 143 to 342, which places TL_PRRS_CD at 343 and RST_MSG
        // at 347.
        ByteHelper.STRNCPYToSpace(body, 143, mData.getMOAPP_ID().getBytes(), 0, 200); // 143 MOAPP ID(200)
        ByteHelper.STRNCPYToSpace(body, 343, mData.getTL_PRRS_CD().getBytes(), 0, 4); // 343 통신처리코드(4)
        ByteHelper.STRNCPYToSpace(body, 347, mData.getRST_MSG().getBytes(), 0, 300); // 347 결과메세지(300)

        return body;
    }

}
