/*
 * Builds the fixed-length 396-byte body of a "Y7" purchase result packet. A space-filled buffer,
 * sized from the constructor's length, receives the card id, transaction number, raw purchase and
 * balance result bytes and a one-character MSID flag at fixed offsets. The other header fields get
 * no data.
 */
package com.soldarix.io.packet;

import android.content.Context;

import com.soldarix.utils.helper.ByteHelper;

public class PacketDataY7 extends PacketData {

    private final String TYPE = "Y7";
    private final int BODY_TOTAL_LEN = 396;
    private final int FILLER_LEN = 118;

    public PacketDataY7(Context context) {
        super(context);
        setType(TYPE);
        setBodyTotalLen(BODY_TOTAL_LEN);
    }

    /**
     * Purchase 결과 수신 패킷 생성(Y7)
     *
     * @param card_id
     * @param tr_no
     * @param ipurchase_ret
     * @param purchase_ret
     * @param balance_ret
     * @param mSid
     * @return
     */
    public byte[] makeBody(String card_id, String tr_no, byte[] ipurchase_ret, byte[] purchase_ret, byte[] balance_ret, String mSid) {

        byte[] body = new byte[getBodyTotalLen()];

        ByteHelper.MEMSET(body, 0, (byte) 0x20, getBodyTotalLen());
        ByteHelper.STRNCPYToSpace(body, 0, "".getBytes(), 0, 8); //sms_user
        ByteHelper.STRNCPYToSpace(body, 8, "".getBytes(), 0, 11); //dealer
        ByteHelper.STRNCPYToSpace(body, 19, card_id.getBytes(), 0, 16); //card_id
        ByteHelper.STRNCPYToSpace(body, 35, "".getBytes(), 0, 2); //card_id2
        ByteHelper.STRNCPYToSpace(body, 37, "".getBytes(), 0, 3); //app_ver
        ByteHelper.STRNCPYToSpace(body, 40, "".getBytes(), 0, 10); //sdk_ver
        ByteHelper.STRNCPYToSpace(body, 50, "".getBytes(), 0, 30); //model
        ByteHelper.STRNCPYToSpace(body, 80, "".getBytes(), 0, 40); //device_id
        // This layout has no gubun byte, so tr_no starts at 120 (120–139) and ipurchase_ret
        // follows at 140–164.
        ByteHelper.STRNCPYToSpace(body, 120, tr_no.getBytes(), 0, 20); //tr_no
        ByteHelper.BYTENCPY(body, 140, ipurchase_ret, 0, 25); //ipurchase_ret
        ByteHelper.BYTENCPY(body, 165, purchase_ret, 0, 6); //purchase_ret
        ByteHelper.BYTENCPY(body, 171, balance_ret, 0, 6); // balance_ret
        // The 100 bytes at 177–276 are given no data, so mSid lands at 277 and 278 + FILLER_LEN
        // 118 = 396.
        ByteHelper.BYTENCPY(body, 177, "".getBytes(), 0, 100);
        ByteHelper.STRNCPYToSpace(body, 277, mSid.getBytes(), 0, 1); //MSID(Y/N)

        // The offsets assume 396 bytes; if the superclass length differs, null is returned instead
        // of the buffer.
        if (getBodyTotalLen() != BODY_TOTAL_LEN) {
            return null;
        } else {
            return body;
        }
    }
}
