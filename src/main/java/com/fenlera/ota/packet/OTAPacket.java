package com.fenlera.ota.packet;

import com.fenlera.ota.constants.OTAConstants;
import com.fenlera.ota.constants.OTAPacketConstants;
import com.soldarix.utils.helper.ByteHelper;
import com.soldarix.utils.helper.StringHelper;

/**
 * An OTA message: the 414-byte header (program ID at 0, service ID at 16, body length as 8 digits
 * at 406, spaces elsewhere) followed by the subclass's body.
 */
public abstract class OTAPacket implements OTAPacketConstants {

    private final String mProgramId;

    public OTAPacket(String programId) {
        mProgramId = programId;
    }

    protected abstract byte[] getBody();

    public byte[] getPacket() {
        byte[] body = getBody();
        byte[] packet = new byte[HEADER_LEN + body.length];
        ByteHelper.MEMSET(packet, 0, PADDING, HEADER_LEN);
        ByteHelper.STRNCPYToSpace(packet, 0, mProgramId.getBytes(), 0, INTF_ID_LEN);
        ByteHelper.STRNCPYToSpace(packet, INTF_ID_LEN, OTAConstants.TLCN_SERV_ID.getBytes(), 0, TLCN_SERV_ID_LEN);
        ByteHelper.STRNCPYToSpace(packet, HEADER_LEN - STND_TLGR_LEN_LEN, StringHelper.padZero(body.length, STND_TLGR_LEN_LEN).getBytes(), 0, STND_TLGR_LEN_LEN);
        System.arraycopy(body, 0, packet, HEADER_LEN, body.length);
        return packet;
    }
}
