/*
 * Builds the fixed-length 496-byte body of an "X1" load request. makeBody sizes a buffer from the
 * length the constructor set on PacketData, fills it with spaces, and writes each field at a fixed
 * offset, from the payment choice and amounts through raw chip bytes to point data. The gubun byte
 * is filled only for the "AF" platform, and amounts are written as zero-padded six-character text.
 */
package com.soldarix.io.packet;

import android.content.Context;

import com.soldarix.utils.helper.ByteHelper;
import com.soldarix.utils.helper.StringHelper;

public class PacketDataX1 extends PacketData {

    private final String TYPE = "X1";
    private final int BODY_TOTAL_LEN = 496;
    /**
     * Fields end at offset 436, since point_data covers 386–435, so 436 + 60 filler bytes = 496.
     */
    private final int FILLER_LEN = 60;

    public PacketDataX1(Context context) {
        super(context);
        setType(TYPE);
        setBodyTotalLen(BODY_TOTAL_LEN);
    }

    /**
     * Load Request 패킷 생성(X1)
     *
     * @param platform
     * @param card_id
     * @param gubun
     * @param pay_way
     * @param pay_method
     * @param card_cmpl_cd
     * @param pay_method_val
     * @param req_amt
     * @param fee
     * @param sel_chip
     * @param iLodChip
     * @param req_dh
     * @param load_type
     * @param point_data
     * @param appVer
     * @return
     */
    public byte[] makeBody(String platform, String card_id, String gubun, String pay_way, String pay_method,
                           String card_cmpl_cd, String pay_method_val, int req_amt, int fee, byte[] sel_chip,
                           byte[] iLodChip, String req_dh, String load_type, String point_data, String appVer) {
        // "AF".equals(platform) is false for a null platform, so null or any other platform gives
        // an empty code and the gubun byte at 120 stays a space.
        String damoCode = ("AF".equals(platform) ? gubun : "");

        byte[] body = new byte[getBodyTotalLen()];
        ByteHelper.MEMSET(body, 0, (byte) 0x20, getBodyTotalLen());
        ByteHelper.STRNCPYToSpace(body, 0, PacketConstantsUtil.getMtelCo(getContext(), "").getBytes(), 0, 8); //sms_user
        ByteHelper.STRNCPYToSpace(body, 8, "".getBytes(), 0, 11); //dealer
        ByteHelper.STRNCPYToSpace(body, 19, card_id.getBytes(), 0, 16); //card_id
        ByteHelper.STRNCPYToSpace(body, 35, "".getBytes(), 0, 2); //card_id2
        ByteHelper.STRNCPYToSpace(body, 37, appVer.getBytes(), 0, 3); //app_ver
        ByteHelper.STRNCPYToSpace(body, 40, "".getBytes(), 0, 10); //sdk_ver
        ByteHelper.STRNCPYToSpace(body, 50, "".getBytes(), 0, 30); //model
        ByteHelper.STRNCPYToSpace(body, 80, "".getBytes(), 0, 40); //device_id
        ByteHelper.STRNCPYToSpace(body, 120, damoCode.getBytes(), 0, 1); //gubun
        // tr_no is only 12 bytes in this layout (121–132), so pay_way starts at 133.
        ByteHelper.STRNCPYToSpace(body, 121, "".getBytes(), 0, 12); //tr_no
        ByteHelper.STRNCPYToSpace(body, 133, pay_way.getBytes(), 0, 2); //pay_way
        ByteHelper.STRNCPYToSpace(body, 135, pay_method.getBytes(), 0, 2); //pay_method
        ByteHelper.STRNCPYToSpace(body, 137, card_cmpl_cd.getBytes(), 0, 2); //card_cmpl_cd
        ByteHelper.STRNCPYToSpace(body, 139, pay_method_val.getBytes(), 0, 35); //pay_method_val
        // Amounts are written as decimal text left-padded with '0' to six characters, e.g. req_amt
        // 5000 gives "005000" at 174–179, and fee follows at 180–185.
        ByteHelper.STRNCPYToSpace(body, 174, StringHelper.lpad(String.valueOf(req_amt), 6, "0").getBytes(), 0, 6); //req_amt
        ByteHelper.STRNCPYToSpace(body, 180, StringHelper.lpad(String.valueOf(fee), 6, "0").getBytes(), 0, 6); //fee
        // Chip data is copied raw: sel_chip fills 186–238 and iLodChip fills 239–270. ChipSign
        // (271–370) is given no data by this method.
        ByteHelper.BYTENCPY(body, 186, sel_chip, 0, 53); //sel_chip
        ByteHelper.BYTENCPY(body, 239, iLodChip, 0, 32); //iLodChip
        ByteHelper.BYTENCPY(body, 271, "".getBytes(), 0, 100); //ChipSign
        ByteHelper.BYTENCPY(body, 371, req_dh.getBytes(), 0, 14); //req_dh
        ByteHelper.BYTENCPY(body, 385, load_type.getBytes(), 0, 1); //load_type
        ByteHelper.STRNCPYToSpace(body, 386, point_data.getBytes(), 0, 50); //point_data

        // The offsets above assume 496 bytes; if the superclass length differs, null is returned
        // instead of the buffer.
        if (getBodyTotalLen() != BODY_TOTAL_LEN) {
            return null;
        } else {
            return body;
        }
    }
}
