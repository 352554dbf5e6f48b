/*
 * Builds a variable-length body for the IssuReqC request. It has a 134-byte fixed header, then the
 * APDU list serialized as text and rounded up to whole 260-byte blocks, then a 4-byte TL code and
 * a 300-byte message. getBody first builds the APDU string, derives the block count and sizes the
 * array from it, then writes the fields. The header records the block count at offset 131.
 */
package com.fenlera.ota.packet;

import com.soldarix.utils.helper.ByteHelper;
import com.soldarix.utils.helper.StringHelper;
import com.fenlera.log.LogHelper;
import com.fenlera.ota.dto.APDU;
import com.fenlera.ota.dto.OTAData04;

public class OTAPacket04 extends OTAPacket {
    public static final String PROGRAM_ID = "IssuReqC";
    private final String TAG = OTAPacket04.class.getSimpleName();

    private OTAData04 mData;

    public final int BODY_LENGTH = 438;

    public OTAPacket04(OTAData04 data) {
        super(PROGRAM_ID);
        mData = data;
    }

    @Override
    protected byte[] getBody() {
        byte[] body = null;

        // CMD^SW1;SW2|CMD^SW1;... 형식으로 APDU 문자열 구성
        String apdu = "";
        // Entries become CMD^SW1;SW2 joined by '|'. For example, CMD 00A4 with SW [9000] and CMD
        // 80CA with SW [6A82, 9000] give 00A4^9000|80CA^6A82;9000. An empty TRM_APDU_VAL list
        // yields an empty string.
        for (int i = 0; i < mData.getTRM_APDU_VAL().size(); i++) {
            APDU a = mData.getTRM_APDU_VAL().get(i);
            apdu += a.getCMD();

            // '^' is added only when the first status word is non-null and non-empty, but the SW
            // values are appended either way. For example, SW ["", "9000"] gives CMD;9000.
            if(a.getSW().length > 0 && a.getSW()[0] != null && !"".equals((a.getSW()[0]))) {
                apdu += "^";
            }

            for (int j = 0; j < a.getSW().length; j++) {
                apdu += a.getSW()[j];
                if (j < (a.getSW().length - 1)) {
                    apdu += ";";
                }
            }
            if (i < (mData.getTRM_APDU_VAL().size() - 1)) {
                apdu += "|";
            }
        }

        // 260바이트 단위 블록 개수
        int appCount = apdu.length() / 260;
        // Ceiling division: a 300-character string gives 300/260 = 1 plus one for the remainder of
        // 40, so 2 blocks. An empty string gives 0 blocks.
        if(apdu.length() % 260 > 0) {
            appCount++;
        }

        int apduLength = appCount * 260;

        // Two blocks give 520 APDU bytes and a 958-byte array. The block count comes from String
        // characters while the copy uses getBytes(), so they agree only when each character
        // encodes to one byte.
        int totalLength = BODY_LENGTH + apduLength;
        LogHelper.d(TAG, ">>>>> PACKET data03 TOTAL >> appCount = " + appCount + " total length = " + totalLength);
        // Only the first BODY_LENGTH bytes are space-filled below. Bytes beyond that start as
        // zero, as in any new Java array, until a copy writes them.
        body = new byte[totalLength];

        //공백으로 채워준다.
        ByteHelper.MEMSET(body, 0, (byte)' ', BODY_LENGTH);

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

        //작업구분코드 2
        ByteHelper.STRNCPYToSpace(body, 32, mData.getDUTY_DVS_CD().getBytes(), 0, 2);

        //고유카드번호 (4번째 바이트부터)
        ByteHelper.STRNCPYToSpace(body, 34, mData.getUNIC_CARD_NO().getBytes(), 4, 20);

        //단말기전화번호 12
        ByteHelper.STRNCPYToSpace(body, 50, mData.getHNDH_TEL_NO().getBytes(), 0, 12);

        //이동통신사코드 3
        ByteHelper.STRNCPYToSpace(body, 62, mData.getTLCM_CD().getBytes(), 0, 3);

        //카드프로덕트ID 20
        ByteHelper.STRNCPYToSpace(body, 65, mData.getCARD_PRD_ID().getBytes(), 0, 20);

        //CAPP서비스ID 20
        ByteHelper.STRNCPYToSpace(body, 85, mData.getCAPP_SVC_ID().getBytes(), 0, 20);

        //카드번호 16
        ByteHelper.STRNCPYToSpace(body, 105, mData.getCARD_NO().getBytes(), 0, 16);

        //PBCM코드 6
        ByteHelper.STRNCPYToSpace(body, 121, mData.getPBCM_CD().getBytes(), 0, 6);

        //카드상태코드 4
        ByteHelper.STRNCPYToSpace(body, 127, mData.getCARD_STA_CD().getBytes(), 0, 4);

        //APDU 블록 개수 3
        ByteHelper.STRNCPYToSpace(body, 131, StringHelper.padZero(appCount, 3).getBytes(), 0, 3);

        int offset = 134;
        LogHelper.d(TAG, ">>>>> offset >>>> " + offset);
        LogHelper.d(TAG, ">>>>> apduLength >>>> " + apduLength);
        LogHelper.d(TAG, ">>>>> APDU >>>> " + apdu);
        //APDU 정보 (가변)
        ByteHelper.STRNCPYToSpace(body, offset, apdu.getBytes(), 0, apduLength);

        // The TL code and message move with apduLength: they start at 134 with 0 blocks and at 654
        // with 2.
        offset += apduLength;

        //TL처리코드 4
        ByteHelper.STRNCPYToSpace(body, offset, mData.getTL_PRRS_CD().getBytes(), 0, 4);

        offset += 4;

        //응답메시지 300
        ByteHelper.STRNCPYToSpace(body, offset, mData.getRST_MSG().getBytes(), 0, 300);

        return body;
    }
}
