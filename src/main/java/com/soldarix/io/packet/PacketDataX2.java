package com.soldarix.io.packet;

import android.content.Context;

import com.soldarix.utils.helper.ByteHelper;

/**
 * Builds the 396-byte "X2" body. The layout matches U6 through req_dh, which ends at byte 319, but
 * has no partner byte, which leaves 77 filler bytes.
 */
public class PacketDataX2 extends PacketData {

    private final String TYPE = "X2";
    private final int BODY_TOTAL_LEN = 396;
    private final int FILLER_LEN = 77;

    public PacketDataX2(Context context) {
        super(context);
        setType(TYPE);
        setBodyTotalLen(BODY_TOTAL_LEN);
    }

    /**
     * Load Complete 패킷 생성(X2)
     *
     * @param card_id
     * @param gubun
     * @param tr_no
     * @param iLoadResult
     * @param loadResult
     * @param loadApdu
     * @param tSign3
     * @param req_dh
     * @return
     */
    public byte[] makeBody(String card_id, String gubun, String tr_no, byte[] iLoadResult, byte[] loadResult, byte[] loadApdu,
                           byte[] tSign3, String req_dh) {

        byte[] body = new byte[getBodyTotalLen()];
        // The 0x20 pre-fill makes blank fields and the filler go out as spaces.
        ByteHelper.MEMSET(body, 0, (byte) 0x20, getBodyTotalLen());
        ByteHelper.STRNCPYToSpace(body, 0, PacketConstantsUtil.getMtelCo(getContext(), "").getBytes(), 0, 8); //sms_user
        ByteHelper.STRNCPYToSpace(body, 8, "".getBytes(), 0, 11); //dealer
        ByteHelper.STRNCPYToSpace(body, 19, card_id.getBytes(), 0, 16); //card_id
        ByteHelper.STRNCPYToSpace(body, 35, "".getBytes(), 0, 2); //card_id2
        ByteHelper.STRNCPYToSpace(body, 37, "".getBytes(), 0, 3); //app_ver
        ByteHelper.STRNCPYToSpace(body, 40, "".getBytes(), 0, 10); //sdk_ver
        ByteHelper.STRNCPYToSpace(body, 50, "".getBytes(), 0, 30); //model
        ByteHelper.STRNCPYToSpace(body, 80, "".getBytes(), 0, 40); //device_id
        ByteHelper.STRNCPYToSpace(body, 120, gubun.getBytes(), 0, 1); //gubun
        ByteHelper.STRNCPYToSpace(body, 121, tr_no.getBytes(), 0, 20); //tr_no
        ByteHelper.BYTENCPY(body, 141, iLoadResult, 0, 32); //iLoadResult

        // A 2-byte result lands at bytes 181-182 with 173-180 left as spaces. Any other length,
        // including null, takes the full 10-byte copy.
        if (loadResult != null && loadResult.length == 2) {
            // a 2-byte result is placed at the end of the 10-byte field
            ByteHelper.BYTENCPY(body, 181, loadResult, 0, 2); //loadResult 2byte
        } else {
            ByteHelper.BYTENCPY(body, 173, loadResult, 0, 10); //loadResult
        }

        ByteHelper.BYTENCPY(body, 183, loadApdu, 0, 22); //loadApdu
        ByteHelper.BYTENCPY(body, 205, tSign3, 0, 100); //tSign3
        ByteHelper.STRNCPYToSpace(body, 305, req_dh.getBytes(), 0, 14); //req_dh

        // Returns null if the configured length differs from 396.
        if (getBodyTotalLen() != BODY_TOTAL_LEN) {
            return null;
        } else {
            return body;
        }
    }
}
