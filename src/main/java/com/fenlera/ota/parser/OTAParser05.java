/*
 * Decodes a command 05 response body into an OTAData05 by reading fixed-width UTF-8 fields at
 * hard-coded byte offsets in mBody. The layout matches command 04 up to RTRM_YN, then carries a
 * single encrypted data block instead of card and APDU fields. Failures are logged and rethrown.
 */
package com.fenlera.ota.parser;

import com.soldarix.utils.helper.ByteHelper;
import com.fenlera.log.LogHelper;
import com.fenlera.ota.dto.OTAData;
import com.fenlera.ota.dto.OTAData05;

/**
 * Class Name : OTAParser05.java
 * Description : 커맨드 05 응답 전문을 OTAData05로 파싱하는 클래스
 */
public class OTAParser05 extends OTAParser {

    private final String TAG = OTAParser05.class.getSimpleName();

    public OTAParser05(byte[] recvData) {
        super(recvData);
    }

    @Override
    public OTAData execute() throws Exception {
        LogHelper.d(TAG, "RESPONSE DATA:" + mBody);

        OTAData05 data = new OTAData05();

        try {
            LogHelper.d(TAG, "body len:" + ByteHelper.MakeKSC5601String(mBody, 0, mBody.length));

            data.setISSU_REQ_SNO(new String(mBody, 0, 16, "UTF-8"));//온라인발급요청번호
            data.setMSG_DVS_CD(new String(mBody, 16, 1, "UTF-8"));//메시지구분코드
            data.setTLCN_SERV_ID(new String(mBody, 17, 3, "UTF-8"));
            // The sequence number is parsed untrimmed, so anything but three digits throws
            // NumberFormatException and aborts the whole parse.
            data.setMSG_SNO(Integer.parseInt(new String(mBody, 20, 3, "UTF-8")));//메시지순번
            data.setSP_ID(new String(mBody, 23, 7, "UTF-8"));//SP ID
            data.setRST_CD(new String(mBody, 30, 1, "UTF-8"));//응답 결과코드
            data.setRTRM_YN(new String(mBody, 31, 1, "UTF-8"));// 단말기 교체 구분
            data.setUNIC_CARD_NO(new String(mBody, 32, 16, "UTF-8"));// 안심카드번호
            data.setHNDH_TEL_NO(new String(mBody, 48, 12, "UTF-8"));// 핸드폰번호
            data.setTLCM_CD(new String(mBody, 60, 3, "UTF-8"));// 통신사코드
            // The encrypted data is a fixed 512-byte field, bytes 63 to 574, kept as a string with
            // any padding intact.
            data.setENCR_DTA(new String(mBody, 63, 512, "UTF-8"));// 암호화 데이터
            data.setTL_PRRS_CD(new String(mBody, 575, 4, "UTF-8"));//통신 처리 결과코드
            // The layout ends at byte 879, so a shorter body throws an index exception here or
            // earlier instead of giving partial data.
            data.setRST_MSG(new String(mBody, 579, 300, "UTF-8"));//결과메시지
        } catch (Exception e) {
            LogHelper.e(TAG, "execute EXCP::" + LogHelper.printStackTraceToString(e));
            throw e;
        }

        return data;
    }
}
