/*
 * Builds the fixed-length 396-byte body of a "U6" packet. The constructor records the type and
 * length with PacketData, and makeBody sizes its buffer from that length and fills it with spaces.
 * It then writes each field at a fixed offset: card id, transaction number, raw result and APDU
 * bytes, signature, request time and partner flag. Header fields written from empty strings carry
 * no data.
 */
package com.soldarix.io.packet;

import android.content.Context;

import com.soldarix.utils.helper.ByteHelper;

public class PacketDataU6 extends PacketData {

    private final String TYPE = "U6";
    /**
     * The written fields end at offset 320, with the partner flag at 319, so the last FILLER_LEN =
     * 76 bytes are filler: 320 + 76 = 396.
     */
    private final int BODY_TOTAL_LEN = 396;
    private final int GUBUN_LEN = 1;
    private final int TR_NO_LEN = 20;
    private final int IUNLOAD_RESULT_LEN = 32;
    private final int UNLOAD_RESULT_LEN = 10;
    private final int UNLOAD_APDU_LEN = 22;
    private final int TSIGN1_LEN = 100;
    private final int REQ_DH_LEN = 14;
    private final int FILLER_LEN = 76;

    public PacketDataU6(Context context) {
        super(context);
        setType(TYPE);
        setBodyTotalLen(BODY_TOTAL_LEN);
    }

    /**
     * U6 패킷 바디 생성
     *
     * @param card_id
     * @param gubun
     * @param tr_no
     * @param iunload_result
     * @param unload_result
     * @param unload_apdu
     * @param tsign1
     * @param req_dh
     * @param partner
     * @return
     */
    public byte[] makeBody(String card_id, String gubun, String tr_no,
            byte[] iunload_result, byte[] unload_result, byte[] unload_apdu,
            String tsign1, String req_dh, String partner) {

        byte[] body = new byte[getBodyTotalLen()];

        // Every byte starts as 0x20, an ASCII space, so any byte that no copy below touches stays
        // a space.
        ByteHelper.MEMSET(body, 0, (byte) 0x20, getBodyTotalLen());
        ByteHelper.STRNCPYToSpace(body, 0, PacketConstantsUtil.getMtelCo(getContext(), "").getBytes(), 0, 8); //sms_user
        ByteHelper.STRNCPYToSpace(body, 8, "".getBytes(), 0, 11); //dealer
        ByteHelper.STRNCPYToSpace(body, 19, card_id.getBytes(), 0, 16); //card_id
        ByteHelper.STRNCPYToSpace(body, 35, "".getBytes(), 0, 2); //card_id2
        ByteHelper.STRNCPYToSpace(body, 37, "".getBytes(), 0, 3); //app_ver
        ByteHelper.STRNCPYToSpace(body, 40, "".getBytes(), 0, 10); //sdk_ver
        ByteHelper.STRNCPYToSpace(body, 50, "".getBytes(), 0, 30); //model
        ByteHelper.STRNCPYToSpace(body, 80, "".getBytes(), 0, 40); //device_id
        ByteHelper.STRNCPYToSpace(body, 120, gubun.getBytes(), 0, GUBUN_LEN); //gubun
        ByteHelper.STRNCPYToSpace(body, 121, tr_no.getBytes(), 0, TR_NO_LEN); //tr_no
        // The result bytes are copied raw with BYTENCPY and fill offsets 141–172, so the next
        // field starts at 173.
        ByteHelper.BYTENCPY(body, 141, iunload_result, 0, IUNLOAD_RESULT_LEN); //iunload_result

        // The result field spans 173–182. A 2-byte value lands at 181–182 and leaves 173–180 as
        // spaces. Any other length, null included, takes the 10-byte copy at 173.
        if (unload_result != null && unload_result.length == 2) {
            // a 2-byte result is placed at the end of the 10-byte field
            ByteHelper.BYTENCPY(body, 181, unload_result, 0, 2); //unload_result 2byte
        } else {
            ByteHelper.BYTENCPY(body, 173, unload_result, 0, UNLOAD_RESULT_LEN); //unload_result 10byte
        }
        ByteHelper.BYTENCPY(body, 183, unload_apdu, 0, UNLOAD_APDU_LEN); //unload_apdu
        ByteHelper.STRNCPYToSpace(body, 205, tsign1.getBytes(), 0, TSIGN1_LEN); //tsign1
        ByteHelper.STRNCPYToSpace(body, 305, req_dh.getBytes(), 0, REQ_DH_LEN); //req_dh
        ByteHelper.STRNCPYToSpace(body, 319, partner.getBytes(), 0, 1); //partner(Y/N)

        // The offsets above assume a 396-byte body. If the superclass length was changed from that
        // value, null is returned instead of the buffer.
        if (getBodyTotalLen() != BODY_TOTAL_LEN) {
            return null;
        } else {
            return body;
        }
    }
}
