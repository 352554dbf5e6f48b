/*
 * Decodes a response body into an OTAData03 carrying a list of APDU values. After a fixed 129-byte
 * header and a 3-byte app count, execute reads count × 260 bytes as one text block and splits it
 * into entries on "|"; setAPDU turns each "TYPE^DATA" entry into an APDU passed to
 * setTRM_APDU_VAL. The processing code and result message follow the block.
 */
package com.fenlera.ota.parser;

import com.soldarix.utils.helper.ByteHelper;
import com.fenlera.log.LogHelper;
import com.fenlera.ota.dto.APDU;
import com.fenlera.ota.dto.OTAData;
import com.fenlera.ota.dto.OTAData03;

public class OTAParser03 extends OTAParser {
    private final String TAG = OTAParser03.class.getSimpleName();

    public OTAParser03(byte[] recvData) {
        super(recvData);
    }

    /**
     * Entries without a caret are skipped. For "01^A0;B0" the data part is split on semicolons
     * into two values; for "02^C0" it stays one string. Text after a second caret is ignored, and
     * an entry like "01^" throws ArrayIndexOutOfBoundsException because split drops the empty
     * trailing part.
     */
    private void setAPDU(OTAData03 data, String... rawAPDUs) {
        APDU apdu = null;
        String[] singleAPDU = null;

        for (String rawAPDU : rawAPDUs) {
            if (rawAPDU.contains("^")) {
                singleAPDU = rawAPDU.split("\\^"); // 0: TYPE, 1: DATA

                if (singleAPDU[1].contains(";")) {
                    apdu = new APDU(singleAPDU[0], singleAPDU[1].split("\\;"));
                } else {
                    apdu = new APDU(singleAPDU[0], singleAPDU[1]);
                }

                data.setTRM_APDU_VAL(apdu);
            }
        }
    }

    @Override
    public OTAData execute() throws Exception {
        LogHelper.d(TAG, "RESPONSE DATA:" + mBody);
        OTAData03 data = new OTAData03();

        int pointer = 0;

        try {
            LogHelper.d(TAG, "body len:" + ByteHelper.MakeKSC5601String(mBody, 0, mBody.length));
            data.setISSU_REQ_SNO(new String(mBody, 0, 16, "UTF-8")); // 0 발급요청코드(16)
            data.setMSG_DVS_CD(new String(mBody, 16, 1, "UTF-8")); // 16 메세지구분코드(1)
            data.setTLCN_SERV_ID(new String(mBody, 17, 3, "UTF-8")); // 17 전문서비스ID(3)
            data.setMSG_SNO(Integer.parseInt(new String(mBody, 20, 3, "UTF-8"))); // 20 메세지일련번호(3)
            data.setSP_ID(new String(mBody, 23, 7, "UTF-8")); // 23 SP ID(7)
            data.setRST_CD(new String(mBody, 30, 1, "UTF-8")); // 30 결과코드(1)
            data.setRTRM_YN(new String(mBody, 31, 1, "UTF-8")); // 31 재송신여부(1)
            data.setUNIC_CARD_NO(new String(mBody, 32, 16, "UTF-8")); // 32 유일카드번호(16)
            data.setHNDH_TEL_NO(new String(mBody, 48, 12, "UTF-8")); // 48 휴대전화번호(12)
            data.setTLCM_CD(new String(mBody, 60, 3, "UTF-8")); // 60 이통사코드(3)
            data.setCARD_PRD_ID(new String(mBody, 63, 20, "UTF-8")); // 63 교통카드상품ID(20)
            data.setCAPP_SVC_ID(new String(mBody, 83, 20, "UTF-8")); // 83 교통카드앱서비스ID(20)
            data.setCARD_NO(new String(mBody, 103, 16, "UTF-8")); // 103 카드번호(16)
            data.setPBCM_CD(new String(mBody, 119, 6, "UTF-8")); // 119 퍼블릭사업자코드(6)
            data.setCARD_STA_CD(new String(mBody, 125, 4, "UTF-8")); // 125 카드상태코드(4)

            pointer = 129;

            // Trimmed before parsing; a non-numeric count throws NumberFormatException, which is
            // logged and rethrown.
            data.setAPP_CNT(Integer.parseInt(new String(mBody, pointer, 3).trim())); // 129 앱건수(3)

            pointer += 3;

            int appCnt = data.getAPP_CNT();

            int appSize = 260; // APDU VALUE SIZE
            // The block is trimmed as a whole, which strips spaces at its two ends but keeps
            // spaces inside entries; with a count of 0 it is empty and setAPDU adds nothing.
            String apduTypeAndDataList = new String(mBody, pointer, appCnt * appSize, "UTF-8").trim();

            if (apduTypeAndDataList.contains("|")) {
                setAPDU(data, apduTypeAndDataList.split("\\|"));
            } else {
                // Without a separator the whole block is passed as a single entry.
                setAPDU(data, apduTypeAndDataList);
            }

            // Advances by the full fixed block size regardless of how much text the entries used;
            // with a count of 2 the processing code sits at 132 + 520 = 652.
            pointer += appCnt * appSize;

            data.setTL_PRRS_CD(new String(mBody, pointer, 4, "UTF-8")); // 132 + (260 * cnt) 통신처리코드(4)
            data.setRST_MSG(new String(mBody, pointer + 4, 300, "UTF-8")); // 136 + (260 * cnt) 결과메세지(300)
        } catch (Exception e) {
            LogHelper.e(TAG, "execute EXCP::" + LogHelper.printStackTraceToString(e));
            throw e;
        }

        return data;
    }
}
