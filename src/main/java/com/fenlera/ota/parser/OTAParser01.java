/*
 * Decodes a response body into an OTAData01 by reading fixed byte slices at hard-coded offsets.
 * Every text field is decoded as UTF-8 and stored untrimmed, so values keep their space padding.
 * The layout spans 643 bytes; a shorter mBody makes a String constructor throw, and that exception
 * is logged and rethrown.
 */
package com.fenlera.ota.parser;

import com.soldarix.utils.helper.ByteHelper;
import com.fenlera.log.LogHelper;
import com.fenlera.ota.dto.OTAData;
import com.fenlera.ota.dto.OTAData01;

public class OTAParser01 extends OTAParser {
    private final String TAG = OTAParser01.class.getSimpleName();

    public OTAParser01(byte[] recvData) {
        super(recvData);
    }

    @Override
    public OTAData execute() throws Exception {
        LogHelper.d(TAG, "RESPONSE DATA:" + mBody);
        OTAData01 data = new OTAData01();

        try {
            // The log decodes the whole body with the KSC5601 helper, separately from the UTF-8
            // decoding used for the fields.
            LogHelper.d(TAG, "body len:" + ByteHelper.MakeKSC5601String(mBody, 0, mBody.length));
            data.setISSU_REQ_SNO(new String(mBody, 0, 16, "UTF-8")); // 0 발급요청코드(16)
            data.setMSG_DVS_CD(new String(mBody, 16, 1, "UTF-8")); // 16 메세지구분코드(1)
            data.setTLCN_SERV_ID(new String(mBody, 17, 3, "UTF-8")); // 17 전문서비스ID(3)
            // Parsed without trimming: all 3 bytes must be digits, so a space-padded value such as
            // "7  " throws NumberFormatException and aborts the whole parse.
            data.setMSG_SNO(Integer.parseInt(new String(mBody, 20, 3, "UTF-8"))); // 20 메세지일련번호(3)
            data.setSP_ID(new String(mBody, 23, 7, "UTF-8")); // 23 SP ID(7)
            data.setRST_CD(new String(mBody, 30, 1, "UTF-8")); // 30 결과코드(1)
            data.setRTRM_YN(new String(mBody, 31, 1, "UTF-8")); // 31 재송신여부(1)
            data.setUSER_ID(new String(mBody, 32, 16, "UTF-8")); // 32 USER ID(16)
            data.setUNIC_CARD_NO(new String(mBody, 48, 16, "UTF-8")); // 48 유일카드번호(16)
            data.setCARD_NO(new String(mBody, 64, 16, "UTF-8")); // 64 카드번호(16)
            data.setHNDH_TEL_NO(new String(mBody, 80, 12, "UTF-8")); // 80 휴대전화번호(12)
            data.setTLCM_CD(new String(mBody, 92, 3, "UTF-8")); // 92 이통사코드(3)
            data.setAGE_DVS_CD(new String(mBody, 95, 2, "UTF-8")); // 95 연령구분코드(2)
            data.setGNDR(new String(mBody, 97, 2, "UTF-8")); // 97 성별(2)
            data.setMBPH_TRCN_NM(new String(mBody, 99, 30, "UTF-8")); // 99 휴대폰월렛코드명(30)
            data.setUSE_OS_VER(new String(mBody, 129, 10, "UTF-8")); // 129 OS버전(10)
            data.setMOAPP_ID(new String(mBody, 139, 200, "UTF-8")); // 139 MOAPP ID(200)
            data.setTL_PRRS_CD(new String(mBody, 339, 4, "UTF-8")); // 339 통신처리코드(4)
            data.setRST_MSG(new String(mBody, 343, 300, "UTF-8")); // 343 결과메세지(300)
        } catch (Exception e) {
            // Any failure is rethrown after logging, so a caller never receives a partly filled
            // OTAData01.
            LogHelper.e(TAG, "execute EXCP::" + LogHelper.printStackTraceToString(e));
            throw e;
        }

        return data;
    }
}
