/*
 * Serializes an OTAData06 into the fixed-width request body that the OTAPacket base class obtains
 * from getBody, passing the program ID "AppVerCfmC" up through the constructor. Each field is
 * written as bytes at a fixed offset and width, so the layout is purely positional.
 */
package com.fenlera.ota.packet;

import com.soldarix.utils.helper.ByteHelper;
import com.soldarix.utils.helper.StringHelper;
import com.fenlera.ota.dto.OTAData06;

public class OTAPacket06 extends OTAPacket {
    public static final String PROGRAM_ID = "AppVerCfmC";
    /**
     * Sum of the field widths used in getBody; the last field starts at 91 and is 300 bytes,
     * ending exactly at 391, so adding a field means changing both this sum and every later
     * offset.
     */
    public final int BODY_LENGTH = 16 + 1 + 3 + 3 + 7 + 1 + 1 + 10 + 3 + 12 + 30 + 4 + 300; // 391

    private OTAData06 mData;

    public OTAPacket06(OTAData06 data) {
        super(PROGRAM_ID);
        mData = data;
    }

    @Override
    protected byte[] getBody() {
        byte[] body = new byte[BODY_LENGTH];
        // Prefilled so that bytes a field value does not reach are left as spaces.
        ByteHelper.MEMSET(body, 0, (byte) ' ', BODY_LENGTH); // Space Padding

        ByteHelper.STRNCPYToSpace(body, 0, mData.getISSU_REQ_SNO().getBytes(), 0, 16); // 0 발급요청코드(16)
        ByteHelper.STRNCPYToSpace(body, 16, mData.getMSG_DVS_CD().getBytes(), 0, 1); // 16 메세지구분코드(1)
        ByteHelper.STRNCPYToSpace(body, 17, mData.getTLCN_SERV_ID().getBytes(), 0, 3); // 17 전문서비스ID(3)
        // MSG_SNO is an int and padZero turns it into 3 characters; the same 3-byte field in
        // responses is read with Integer.parseInt without trimming, so it must be digits only.
        ByteHelper.STRNCPYToSpace(body, 20, StringHelper.padZero(mData.getMSG_SNO(), 3).getBytes(), 0, 3); // 20 메세지일련번호(3)
        ByteHelper.STRNCPYToSpace(body, 23, mData.getSP_ID().getBytes(), 0, 7); // 23 SP ID(7)
        ByteHelper.STRNCPYToSpace(body, 30, mData.getRST_CD().getBytes(), 0, 1); // 30 결과코드(1)
        ByteHelper.STRNCPYToSpace(body, 31, mData.getRTRM_YN().getBytes(), 0, 1); // 31 재송신여부(1)
        ByteHelper.STRNCPYToSpace(body, 32, mData.getMOAPP_VER().getBytes(), 0, 10); // 32 MOAPP버전정보(10)
        ByteHelper.STRNCPYToSpace(body, 42, mData.getTLCM_CD().getBytes(), 0, 3); // 42 이통사코드(3)
        ByteHelper.STRNCPYToSpace(body, 45, mData.getHNDH_TEL_NO().getBytes(), 0, 12); // 45 휴대전화번호(12)
        ByteHelper.STRNCPYToSpace(body, 57, mData.getMBPH_TRCN_NM().getBytes(), 0, 30); // 57 휴대폰월렛코드명(30)
        ByteHelper.STRNCPYToSpace(body, 87, mData.getTL_PRRS_CD().getBytes(), 0, 4); // 87 통신처리코드(4)
        ByteHelper.STRNCPYToSpace(body, 91, mData.getRST_MSG().getBytes(), 0, 300); // 91 결과메세지(300)

        return body;
    }

}
