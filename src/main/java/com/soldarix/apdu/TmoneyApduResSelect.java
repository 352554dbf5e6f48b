package com.soldarix.apdu;

import com.soldarix.utils.BinaryUtil;

/**
 * SELECT response of the transit applet: a 4-byte FCI header (6F len B0 len), the 47-byte purse
 * information and SW 9000.
 * Purse information: CARDtype(1) ALGep(1) VKep(1) IDcenter(1) IDep(8) IDtr(5) DISS(4) DEXP(4)
 * USERCODE(1) DISrate(1) BALmaxep(4) BRA(2) MMAX(4) TCODE(1) CCODE(1) RFU(8).
 */
public class TmoneyApduResSelect {

    private static final int HEADER_LEN = 4;
    private static final int totalLen = HEADER_LEN + 47 + 2;
    /** ID center of the transit-card issuer; other values are test cards. */
    private static final byte REAL_IDCENTER = 0x08;

    private byte[] SW = new byte[2];
    private byte[] CARDtype = new byte[1];
    private byte[] IDcenter = new byte[1];
    private byte[] IDep = new byte[8];
    private byte[] DISS = new byte[4];
    private byte[] USERCODE = new byte[1];
    private boolean bResData = false;

    public TmoneyApduResSelect(byte[] rawData) {
        if (rawData == null || rawData.length < 2) return;
        System.arraycopy(rawData, rawData.length - 2, SW, 0, SW.length);
        if (rawData.length >= totalLen && SW[0] == (byte) 0x90 && SW[1] == 0x00) {
            int index = HEADER_LEN;
            System.arraycopy(rawData, index, CARDtype, 0, 1);
            System.arraycopy(rawData, index + 3, IDcenter, 0, 1);
            System.arraycopy(rawData, index + 4, IDep, 0, 8);
            System.arraycopy(rawData, index + 17, DISS, 0, 4);
            System.arraycopy(rawData, index + 25, USERCODE, 0, 1);
            bResData = true;
        }
    }

    /** Card number, 16 digits. */
    public String getIDep() {
        return BinaryUtil.toBinaryStringtoUp(IDep);
    }

    public String getUSERCODE() {
        return BinaryUtil.toBinaryStringtoUp(USERCODE);
    }

    /** Issue date yyyyMMdd. */
    public String getDISS() {
        return BinaryUtil.toBinaryStringtoUp(DISS);
    }

    public String getIDcenter() {
        return BinaryUtil.toBinaryStringtoUp(IDcenter);
    }

    public String getCARDtype() {
        return BinaryUtil.toBinaryStringtoUp(CARDtype);
    }

    public boolean isRealIDcenter() {
        return bResData && IDcenter[0] == REAL_IDCENTER;
    }

    /** Prepaid (00) or postpaid (01) transit card. */
    public boolean isTmoneyCARDtype() {
        return bResData && (CARDtype[0] == 0x00 || CARDtype[0] == 0x01);
    }

    public String getSW() {
        return BinaryUtil.toBinaryStringtoUp(SW);
    }

    public boolean isbResData() {
        return bResData;
    }
}
