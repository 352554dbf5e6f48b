/*
 * Decodes a command 06 response body into an OTAData06 by reading fixed-width UTF-8 fields from
 * mBody at hard-coded offsets. It shares the 32-byte header with the other parsers but then
 * carries app version, carrier and phone fields. Errors are logged and passed on to the caller.
 */
package com.fenlera.ota.parser;

import com.soldarix.utils.helper.ByteHelper;
import com.fenlera.log.LogHelper;
import com.fenlera.ota.dto.OTAData;
import com.fenlera.ota.dto.OTAData06;

/**
 * Class Name : OTAParser06.java
 * Description : 커맨드 06 응답 전문을 OTAData06으로 파싱하는 클래스
 */
public class OTAParser06 extends OTAParser {

    private final String TAG = OTAParser06.class.getSimpleName();

    public OTAParser06(byte[] recvData) {
        super(recvData);
    }

    @Override
    public OTAData execute() throws Exception {
        LogHelper.d(TAG, "RESPONSE DATA:" + mBody);

        OTAData06 data = new OTAData06();

        try {
            LogHelper.d(TAG, "body len:" + ByteHelper.MakeKSC5601String(mBody, 0, mBody.length));

            data.setISSU_REQ_SNO(new String(mBody, 0, 16, "UTF-8"));//온라인발급요청번호
            data.setMSG_DVS_CD(new String(mBody, 16, 1, "UTF-8"));//메시지구분코드
            data.setTLCN_SERV_ID(new String(mBody, 17, 3, "UTF-8"));
            data.setMSG_SNO(Integer.parseInt(new String(mBody, 20, 3, "UTF-8")));//메시지순번
            data.setSP_ID(new String(mBody, 23, 7, "UTF-8"));//SP ID
            data.setRST_CD(new String(mBody, 30, 1, "UTF-8"));//응답 결과코드
            data.setRTRM_YN(new String(mBody, 31, 1, "UTF-8"));// 단말기 교체 구분
            // From byte 32 on the layout differs from commands 04 and 05: a 10-byte app version
            // comes first, so the carrier code moves to 42 and the phone number to 45.
            data.setMOAPP_VER(new String(mBody, 32, 10, "UTF-8"));//모바일앱버전
            data.setTLCM_CD(new String(mBody, 42, 3, "UTF-8"));// 통신사코드
            data.setHNDH_TEL_NO(new String(mBody, 45, 12, "UTF-8"));// 핸드폰번호
            // This 30-byte field spans bytes 57 to 86. Like the other fields it is not trimmed, so
            // trailing padding stays in the stored value.
            data.setMBPH_TRCN_NM(new String(mBody, 57, 30, "UTF-8"));
            data.setTL_PRRS_CD(new String(mBody, 87, 4, "UTF-8"));//통신 처리 결과코드
            // The full body is 391 bytes; a shorter one throws an index exception.
            data.setRST_MSG(new String(mBody, 91, 300, "UTF-8"));//결과메시지
        } catch (Exception e) {
            LogHelper.e(TAG, "execute EXCP::" + LogHelper.printStackTraceToString(e));
            throw e;
        }

        return data;
    }
}
