package com.soldarix.apdu;

import com.soldarix.utils.BinaryUtil;
import com.soldarix.utils.NumberUtil;

/**
 * One purse record (READ RECORD, SFI 4): TAG(1: 01 purchase, 02 load, 03 refund) BALep(4) NTep(4)
 * M(4: amount) IDsam(8) NTsam(4) RFU(1), then SW.
 */
public class TmoneyApduResPurse {

    private static final int totalLen = 26 + 2;

    private byte[] SW = new byte[2];
    private byte[] Tag = new byte[1];
    private byte[] BALep = new byte[4];
    private byte[] M = new byte[4];
    private boolean bResData = false;

    public TmoneyApduResPurse(byte[] rawData) {
        if (rawData == null || rawData.length < 2) return;
        System.arraycopy(rawData, rawData.length - 2, SW, 0, SW.length);
        if (rawData.length == totalLen && SW[0] == (byte) 0x90 && SW[1] == 0x00) {
            System.arraycopy(rawData, 0, Tag, 0, 1);
            System.arraycopy(rawData, 1, BALep, 0, 4);
            System.arraycopy(rawData, 9, M, 0, 4);
            bResData = true;
        }
    }

    public String getTag() {
        return BinaryUtil.toBinaryStringtoUp(Tag);
    }

    public int getBalance() {
        return bResData ? NumberUtil.parseInt(BALep) : -1;
    }

    public int getUseAmt() {
        return bResData ? NumberUtil.parseInt(M) : -1;
    }

    public String getSW() {
        return BinaryUtil.toBinaryStringtoUp(SW);
    }

    public boolean isbResData() {
        return bResData;
    }
}
