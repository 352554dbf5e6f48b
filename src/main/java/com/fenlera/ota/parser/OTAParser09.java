/*
 * Decodes a command 09 response body into an OTAData09 by reading fixed-width UTF-8 fields from
 * mBody at hard-coded offsets. It uses the common 32-byte header, then user, carrier, phone and
 * card-state fields, and ends with the result code and message. Any failure is logged and
 * rethrown.
 */
package com.fenlera.ota.parser;

import com.soldarix.utils.helper.ByteHelper;
import com.fenlera.log.LogHelper;
import com.fenlera.ota.dto.OTAData;
import com.fenlera.ota.dto.OTAData09;

/**
 * Class Name : OTAParser09.java
 * Description : 커맨드 09 응답 전문을 OTAData09로 파싱하는 클래스
 */
public class OTAParser09 extends OTAParser {

    private final String TAG = OTAParser09.class.getSimpleName();

    public OTAParser09(byte[] recvData) {
        super(recvData);
    }

    @Override
    public OTAData execute() throws Exception {
        LogHelper.d(TAG, "RESPONSE DATA:" + mBody);

        OTAData09 data = new OTAData09();

        try {
            LogHelper.d(TAG, "body len:" + ByteHelper.MakeKSC5601String(mBody, 0, mBody.length));

            data.setISSU_REQ_SNO(new String(mBody, 0, 16, "UTF-8"));//온라인발급요청번호
            data.setMSG_DVS_CD(new String(mBody, 16, 1, "UTF-8"));//메시지구분코드
            data.setTLCN_SERV_ID(new String(mBody, 17, 3, "UTF-8"));
            data.setMSG_SNO(Integer.parseInt(new String(mBody, 20, 3, "UTF-8")));//메시지순번
            data.setSP_ID(new String(mBody, 23, 7, "UTF-8"));//SP ID
            data.setRST_CD(new String(mBody, 30, 1, "UTF-8"));//응답 결과코드
            data.setRTRM_YN(new String(mBody, 31, 1, "UTF-8"));// 단말기 교체 구분
            // The 16-byte USER_ID fills the slot that commands 04 and 05 use for other fields, so
            // offsets from here differ from every other parser.
            data.setUSER_ID(new String(mBody, 32, 16, "UTF-8"));
            data.setTLCM_CD(new String(mBody, 48, 3, "UTF-8"));// 통신사코드
            data.setHNDH_TEL_NO(new String(mBody, 51, 12, "UTF-8"));// 핸드폰번호
            data.setMBPH_TRCN_NM(new String(mBody, 63, 30, "UTF-8"));
            // Card state takes four bytes at 93 to 96, right before the result code.
            data.setCARD_STA_CD(new String(mBody, 93, 4, "UTF-8"));// 카드 상태코드
            data.setTL_PRRS_CD(new String(mBody, 97, 4, "UTF-8"));//통신 처리 결과코드
            // The layout needs 401 bytes in total; the message is kept untrimmed.
            data.setRST_MSG(new String(mBody, 101, 300, "UTF-8"));//결과메시지

        } catch (Exception e) {
            LogHelper.e(TAG, "execute EXCP::" + LogHelper.printStackTraceToString(e));
            // Rethrowing stops a partly filled OTAData09 from reaching the caller.
            throw e;
        }

        return data;
    }
}
