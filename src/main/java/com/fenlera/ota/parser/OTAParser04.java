/*
 * Decodes a command 04 response body into an OTAData04 by cutting fixed-width UTF-8 fields out of
 * mBody at hard-coded byte offsets. The APDU block in the middle is variable: execute reads the
 * header and card fields, uses APP_CNT to size that block, and hands it to setAPDU. It then reads
 * the result code and message that follow the block. Any decoding or range failure is logged and
 * rethrown, so callers get either a fully read object or an exception.
 */
package com.fenlera.ota.parser;

import com.soldarix.utils.helper.ByteHelper;
import com.fenlera.log.LogHelper;
import com.fenlera.ota.dto.APDU;
import com.fenlera.ota.dto.OTAData;
import com.fenlera.ota.dto.OTAData04;

/**
 * Class Name : OTAParser04.java
 * Description : 커맨드 04 응답 전문을 OTAData04로 파싱하는 클래스
 */
public class OTAParser04 extends OTAParser {

    private final String TAG = OTAParser04.class.getSimpleName();

    public OTAParser04(byte[] recvData) {
        super(recvData);
    }

    /**
     * Each entry is expected as type^payload, and entries without ^ are skipped. Only the text
     * between the first and second ^ becomes the payload, which is split on ; when it holds
     * several APDUs.
     */
    private void setAPDU(OTAData04 otaData, String... apdus) {
        for (String apdu : apdus) {
            if (apdu.contains("^")) {
                String[] apduSplit = apdu.split("\\^");
                String type = apduSplit[0];
                // APDU가 여러개인 경우 ; 구분자를 이용하여 SET 처리
                otaData.setTRM_APDU_VAL(
                        apduSplit[1].contains(";")
                                ? new APDU(type, apduSplit[1].split("\\;"))
                                : new APDU(type, apduSplit[1])
                );
            }
        }
    }

    @Override
    public OTAData execute() throws Exception {
        LogHelper.d(TAG, "RESPONSE DATA:" + mBody);

        OTAData04 data = new OTAData04();

        try {
            LogHelper.d(TAG, "body len:" + ByteHelper.MakeKSC5601String(mBody, 0, mBody.length));

            data.setISSU_REQ_SNO(new String(mBody, 0, 16, "UTF-8"));//온라인발급요청번호
            data.setMSG_DVS_CD(new String(mBody, 16, 1, "UTF-8"));//메시지구분코드
            data.setTLCN_SERV_ID(new String(mBody, 17, 3, "UTF-8"));
            // parseInt gets the three raw bytes untrimmed, so a space-padded or non-numeric
            // sequence number throws NumberFormatException.
            data.setMSG_SNO(Integer.parseInt(new String(mBody, 20, 3, "UTF-8")));//메시지순번
            data.setSP_ID(new String(mBody, 23, 7, "UTF-8"));//SP ID
            data.setRST_CD(new String(mBody, 30, 1, "UTF-8"));//응답 결과코드
            data.setRTRM_YN(new String(mBody, 31, 1, "UTF-8"));// 단말기 교체 구분
            data.setDUTY_DVS_CD(new String(mBody, 32, 2, "UTF-8"));// 업무구분코드
            data.setUNIC_CARD_NO(new String(mBody, 34, 16, "UTF-8"));// 안심카드번호
            data.setHNDH_TEL_NO(new String(mBody, 50, 12, "UTF-8"));// 핸드폰번호
            data.setTLCM_CD(new String(mBody, 62, 3, "UTF-8"));// 통신사코드
            data.setCARD_PRD_ID(new String(mBody, 65, 20, "UTF-8"));// 카드상품코드
            data.setCAPP_SVC_ID(new String(mBody, 85, 20, "UTF-8"));// CAPP서비스ID
            data.setCARD_NO(new String(mBody, 105, 16, "UTF-8"));// 카드번호
            data.setPBCM_CD(new String(mBody, 121, 6, "UTF-8"));// 발행업체코드
            data.setCARD_STA_CD(new String(mBody, 127, 4, "UTF-8"));// 카드 상태코드
            // This field alone is decoded with the platform default charset and trimmed, so a
            // padded count such as " 2 " parses as 2.
            data.setAPP_CNT(Integer.parseInt(new String(mBody, 131, 3).trim()));// Application Count

            // Each application has a fixed 260-byte slot. APP_CNT 2 gives a 520-byte block at
            // bytes 134 to 653, and APP_CNT 0 gives an empty block that adds no APDU.
            final int trm_apdu_val_len = data.getAPP_CNT() * 260;
            // 뒤쪽 공백을 trim 처리함
            String trm_apdu_val_str = new String(mBody, 134, trm_apdu_val_len, "UTF-8").trim();
            // 구분자 | 처리
            if (trm_apdu_val_str.contains("|")) {
                setAPDU(data, trm_apdu_val_str.split("\\|"));
            } else {
                setAPDU(data, trm_apdu_val_str);
            }

            // Later offsets shift with APP_CNT. For APP_CNT 2, TL_PRRS_CD sits at 654 and RST_MSG
            // at 658 to 957, so the body needs 134 + 260 × APP_CNT + 304 bytes or new String
            // throws.
            int offset = 134 + trm_apdu_val_len;
            data.setTL_PRRS_CD(new String(mBody, offset, 4, "UTF-8"));//통신 처리 결과코드
            offset += 4;
            data.setRST_MSG(new String(mBody, offset, 300, "UTF-8"));//결과메시지
        } catch (Exception e) {
            LogHelper.e(TAG, "execute EXCP::" + LogHelper.printStackTraceToString(e));
            throw e;
        }

        return data;
    }
}
