/*
 * Builds the fixed-length 696-byte body of an "X4" payment request. makeBody space-fills a buffer
 * sized from the length the constructor gave PacketData. It fills the header with device data from
 * DeviceInfoHelper and AppInfoHelper (line number, app and SDK version, model, SIM serial). It
 * then writes merchant, product, amount, tracing and raw chip-result fields at fixed offsets. The
 * shorter overload delegates to the full one, passing empty strings for the fields it does not
 * take.
 */
package com.soldarix.io.packet;

import android.content.Context;

import com.soldarix.utils.helper.AppInfoHelper;
import com.soldarix.utils.helper.ByteHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.soldarix.utils.helper.StringHelper;

public class PacketDataX4 extends PacketData {

    private final String TYPE = "X4";
    private final int BODY_TOTAL_LEN = 696;
    /**
     * The last written field is the 2-byte block at 673–674, so 675 + 21 filler bytes = 696.
     */
    private final int FILLER_LEN = 21;

    public PacketDataX4(Context context) {
        super(context);
        setType(TYPE);
        setBodyTotalLen(BODY_TOTAL_LEN);
    }

    /**
     * 결제 요청 패킷 생성(X4)
     *
     * @param card_id
     * @param gubun
     * @param tot_money
     * @param fee
     * @param cp_id
     * @param cp_kor_nm
     * @param product_code
     * @param product_kor_nm
     * @param origin_tracing_no
     * @param req_dh
     * @param select_ret
     * @param ipurchase_ret
     * @return
     */
    public byte[] makeBody(String card_id, String gubun, int tot_money, int fee,
                           String cp_id, String cp_kor_nm, String product_code, String product_kor_nm,
                           String origin_tracing_no, String req_dh, byte[] select_ret, byte[] ipurchase_ret) {

        byte[] body = new byte[getBodyTotalLen()];

        ByteHelper.MEMSET(body, 0, (byte) 0x20, getBodyTotalLen());
        // sms_user is left empty here. The dealer field (8–18) takes the device line number as
        // returned by getLine1NumberLocaleRemove.
        ByteHelper.STRNCPYToSpace(body, 0, "".getBytes(), 0, 8); //sms_user
        ByteHelper.STRNCPYToSpace(body, 8, DeviceInfoHelper.getLine1NumberLocaleRemove(getContext()).getBytes(), 0, 11); //dealer
        ByteHelper.STRNCPYToSpace(body, 19, card_id.getBytes(), 0, 16); //card_id
        ByteHelper.STRNCPYToSpace(body, 35, "".getBytes(), 0, 2); //card_id2
        ByteHelper.STRNCPYToSpace(body, 37, AppInfoHelper.getAppVersion(getContext()).getBytes(), 0, 3); //app_ver
        ByteHelper.STRNCPYToSpace(body, 40, AppInfoHelper.getSDKVersion(getContext()).getBytes(), 0, 10); //sdk_ver
        ByteHelper.STRNCPYToSpace(body, 50, DeviceInfoHelper.getModel().getBytes(), 0, 30); //model
        ByteHelper.STRNCPYToSpace(body, 80, DeviceInfoHelper.getSimSerialNumber(getContext()).getBytes(), 0, 40); //device_id
        ByteHelper.STRNCPYToSpace(body, 120, gubun.getBytes(), 0, 1); //gubun
        ByteHelper.STRNCPYToSpace(body, 121, cp_id.getBytes(), 0, 8); //cp_id
        // The name fields go through byteArrayToEuckrWithSpace with the field width (50 here, 100
        // for product_kor_nm) instead of plain getBytes(), so their bytes come from that helper's
        // conversion.
        ByteHelper.STRNCPYToSpace(body, 129, ByteHelper.byteArrayToEuckrWithSpace(cp_kor_nm, 50), 0, 50); //cp_kor_nm
        // Offsets 179–208, between cp_kor_nm and tot_money, are given no data.
        ByteHelper.STRNCPYToSpace(body, 179, "".getBytes(), 0, 30);
        // Amounts are decimal text left-padded with '0' to six characters: tot_money 15000 gives
        // "015000" at 209–214, and fee follows at 215–220.
        ByteHelper.STRNCPYToSpace(body, 209, StringHelper.lpad(String.valueOf(tot_money), 6, "0").getBytes(), 0, 6); //tot_money
        ByteHelper.STRNCPYToSpace(body, 215, StringHelper.lpad(String.valueOf(fee), 6, "0").getBytes(), 0, 6); //fee
        ByteHelper.STRNCPYToSpace(body, 221, product_code.getBytes(), 0, 30); //product_code
        ByteHelper.STRNCPYToSpace(body, 251, ByteHelper.byteArrayToEuckrWithSpace(product_kor_nm, 100), 0, 100); //product_kor_nm
        ByteHelper.STRNCPYToSpace(body, 351, origin_tracing_no.getBytes(), 0, 50); //origin_tracing_no
        ByteHelper.STRNCPYToSpace(body, 401, req_dh.getBytes(), 0, 14); //req_dh
        // Card results are copied raw: select_ret fills 415–467 and ipurchase_ret fills 468–492.
        // tSIGN, CP_KCP, CP_DC_CHECK and the final 2 bytes at 673 get no data.
        ByteHelper.BYTENCPY(body, 415, select_ret, 0, 53); //select_ret
        ByteHelper.BYTENCPY(body, 468, ipurchase_ret, 0, 25); //ipurchase_ret
        ByteHelper.STRNCPYToSpace(body, 493, "".getBytes(), 0, 100); //tSIGN
        ByteHelper.STRNCPYToSpace(body, 593, "".getBytes(), 0, 30); //CP_KCP
        ByteHelper.STRNCPYToSpace(body, 623, "".getBytes(), 0, 50); //CP_DC_CHECK
        ByteHelper.STRNCPYToSpace(body, 673, "".getBytes(), 0, 2);

        // The offsets assume 696 bytes; if the superclass length differs, null is returned instead
        // of the buffer.
        if (getBodyTotalLen() != BODY_TOTAL_LEN) {
            return null;
        } else {
            return body;
        }
    }

    /**
     * 결제 요청 패킷 생성 2(X4)
     *
     * @param card_id
     * @param gubun
     * @param tot_money
     * @param fee
     * @param origin_tracing_no
     * @param select_ret
     * @param ipurchase_ret
     * @return
     */
    public byte[] makeBody(String card_id, String gubun, int tot_money, int fee,
                           String origin_tracing_no, byte[] select_ret, byte[] ipurchase_ret) {
        // cp_id, product_code and req_dh are dereferenced with getBytes() in the full method, so
        // passing "" rather than null keeps those calls from throwing NullPointerException. The
        // omitted fields then carry no data.
        return makeBody(card_id, gubun, tot_money, fee, "", "", "", "", origin_tracing_no, "", select_ret, ipurchase_ret);
    }
}
