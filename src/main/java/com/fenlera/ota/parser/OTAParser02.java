/*
 * Decodes a response body into an OTAData02 whose middle section is a variable-length list of
 * products. A fixed 67-byte header is followed by a 3-byte app count; pointer then walks over that
 * many 98-byte product records, and the processing code and result message are read from wherever
 * pointer ends.
 */
package com.fenlera.ota.parser;

import com.soldarix.utils.helper.ByteHelper;
import com.fenlera.log.LogHelper;
import com.fenlera.ota.dto.OTAData;
import com.fenlera.ota.dto.OTAData02;
import com.fenlera.ota.dto.Product;

public class OTAParser02 extends OTAParser {
    private final String TAG = OTAParser02.class.getSimpleName();

    public OTAParser02(byte[] recvData) {
        super(recvData);
    }

    @Override
    public OTAData execute() throws Exception {
        OTAData02 data = new OTAData02();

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
            data.setCARD_NO(new String(mBody, 32, 16, "UTF-8")); // 32 카드번호(16)
            data.setUNIC_CARD_NO(new String(mBody, 48, 16, "UTF-8")); // 48 유일카드번호(16)
            data.setTLCM_CD(new String(mBody, 64, 3, "UTF-8")); // 64 이통사코드(3)

            pointer = 67;

            // Trimmed before parsing, unlike MSG_SNO, so a padded count such as " 2 " is accepted;
            // no charset is given, so the platform default decodes it.
            data.setAPP_CNT(Integer.parseInt(new String(mBody, pointer, 3).trim())); // 67 앱건수(3)

            pointer += 3;

            int appCnt = data.getAPP_CNT();
            LogHelper.d(TAG, "app cnt:" + appCnt);

            if (appCnt != 0) {
                String prodCd;
                String prodNm;
                String prodDesc;
                String prodPrc;
                String apdu;

                // Each record is 6 + 20 + 50 + 20 + 2 = 98 bytes and pointer advances by exactly
                // that per pass, so record i begins at 70 + 98 * i.
                for (int i = 0; i < appCnt; i++) {
                    prodCd = new String(mBody, pointer, 6, "UTF-8"); // 70 + (98 * cnt) 상품코드(6)
                    pointer += 6;

                    prodNm = new String(mBody, pointer, 20, "UTF-8"); // 76 + (98 * cnt) 상품명(20)
                    pointer += 20;

                    // Only the description goes through the KSC5601 helper; the other product
                    // fields are decoded as UTF-8.
                    prodDesc = ByteHelper.MakeKSC5601String(mBody, pointer, 50); // 96 + (98 * cnt) 상품설명(50)
                    pointer += 50;

                    prodPrc = new String(mBody, pointer, 20, "UTF-8"); // 146 + (98 * cnt) 상품가격(20)
                    pointer += 20;

                    apdu = new String(mBody, pointer, 2, "UTF-8"); // 166 + (98 * cnt) APDU VALUE(2)
                    pointer += 2;

                    // Unlike the header fields, product fields are trimmed before they reach
                    // Product; setProd is called once per record.
                    data.setProd(new Product(prodCd.trim(), prodNm.trim(), prodDesc.trim(), prodPrc.trim(), apdu.trim()));
                }
            } else {
                // A zero count still carries a 76-byte blank area, so the tail starts at 146; with
                // a count of 1 it starts at 168, and with 2 at 266.
                pointer += 76;
            }

            // The body must hold at least pointer + 304 bytes; for a count of 2 that is 570, and
            // anything shorter throws and is rethrown.
            data.setTL_PRRS_CD(new String(mBody, pointer, 4, "UTF-8")); // 146 or 70 + (98 * cnt) 통신처리코드(4)
            data.setRST_MSG(new String(mBody, pointer + 4, 300, "UTF-8")); // 150 or 74 + (98 * cnt) 결과메세지(300)
        } catch (Exception e) {
            LogHelper.e(TAG, "execute EXCP::" + LogHelper.printStackTraceToString(e));
            throw e;
        }

        return data;
    }
}
