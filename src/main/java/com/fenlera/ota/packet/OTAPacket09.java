/*
 * Builds the 401-byte request body for program ID "TlcmInfMngC" from an OTAData09, copying each
 * getter's value to a fixed offset and width. The first 32 bytes use the same layout as the other
 * packets; after them come a USER ID, carrier, phone, wallet name and card status code, then the
 * processing code and result message.
 */
package com.fenlera.ota.packet;

import com.soldarix.utils.helper.ByteHelper;
import com.soldarix.utils.helper.StringHelper;
import com.fenlera.ota.dto.OTAData09;

public class OTAPacket09 extends OTAPacket {
    public static final String PROGRAM_ID = "TlcmInfMngC";
    /**
     * Matches the end of the last field: 101 + 300 = 401.
     */
    public final int BODY_LENGTH = 16 + 1 + 3 + 3 + 7 + 1 + 1 + 16 + 3 + 12 + 30 + 4 + 4 + 300; // 401

    private OTAData09 mData;

    public OTAPacket09(OTAData09 data) {
        super(PROGRAM_ID);
        mData = data;
    }

    @Override
    protected byte[] getBody() {
        byte[] body = new byte[BODY_LENGTH];
        ByteHelper.MEMSET(body, 0, (byte) ' ', BODY_LENGTH); // Space Padding

        // getBytes() encodes with the platform default charset, so each width counts bytes, not
        // characters; a value with multi-byte characters fits fewer characters into its field.
        ByteHelper.STRNCPYToSpace(body, 0, mData.getISSU_REQ_SNO().getBytes(), 0, 16); // 0 발급요청코드(16)
        ByteHelper.STRNCPYToSpace(body, 16, mData.getMSG_DVS_CD().getBytes(), 0, 1); // 16 메세지구분코드(1)
        ByteHelper.STRNCPYToSpace(body, 17, mData.getTLCN_SERV_ID().getBytes(), 0, 3); // 17 전문서비스ID(3)
        ByteHelper.STRNCPYToSpace(body, 20, StringHelper.padZero(mData.getMSG_SNO(), 3).getBytes(), 0, 3); // 20 메세지일련번호(3)
        ByteHelper.STRNCPYToSpace(body, 23, mData.getSP_ID().getBytes(), 0, 7); // 23 SP ID(7)
        ByteHelper.STRNCPYToSpace(body, 30, mData.getRST_CD().getBytes(), 0, 1); // 30 결과코드(1)
        ByteHelper.STRNCPYToSpace(body, 31, mData.getRTRM_YN().getBytes(), 0, 1); // 31 재송신여부(1)
        ByteHelper.STRNCPYToSpace(body, 32, mData.getUSER_ID().getBytes(), 0, 16); // 32 USER ID(16)
        ByteHelper.STRNCPYToSpace(body, 48, mData.getTLCM_CD().getBytes(), 0, 3); // 48 이통사코드(3)
        ByteHelper.STRNCPYToSpace(body, 51, mData.getHNDH_TEL_NO().getBytes(), 0, 12); // 51 휴대전화번호(12)
        ByteHelper.STRNCPYToSpace(body, 63, mData.getMBPH_TRCN_NM().getBytes(), 0, 30); // 63 휴대폰월렛코드명(30)
        // The 4-byte card status sits between the wallet name and the processing code, which is
        // why TL_PRRS_CD starts at 97 and RST_MSG at 101.
        ByteHelper.STRNCPYToSpace(body, 93, mData.getCARD_STA_CD().getBytes(), 0, 4); // 93 카드상태코드(4)
        ByteHelper.STRNCPYToSpace(body, 97, mData.getTL_PRRS_CD().getBytes(), 0, 4); // 97 통신처리코드(4)
        ByteHelper.STRNCPYToSpace(body, 101, mData.getRST_MSG().getBytes(), 0, 300); // 101 결과메세지(300)

        return body;
    }

}
