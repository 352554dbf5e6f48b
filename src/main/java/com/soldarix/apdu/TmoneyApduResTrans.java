package com.soldarix.apdu;

import com.soldarix.utils.BinaryUtil;

/**
 * One transaction record (READ RECORD, SFI 3): 52 data bytes, then SW.
 */
public class TmoneyApduResTrans {

    private static final int totalLen = 52 + 2;

    private byte[] SW = new byte[2];
    private byte[] Data = new byte[52];
    private boolean bResData = false;

    public TmoneyApduResTrans(byte[] rawData) {
        if (rawData == null || rawData.length < 2) return;
        System.arraycopy(rawData, rawData.length - 2, SW, 0, SW.length);
        if (rawData.length == totalLen && SW[0] == (byte) 0x90 && SW[1] == 0x00) {
            System.arraycopy(rawData, 0, Data, 0, Data.length);
            bResData = true;
        }
    }

    public String getData() {
        return BinaryUtil.toBinaryStringtoUp(Data);
    }

    public String getSW() {
        return BinaryUtil.toBinaryStringtoUp(SW);
    }

    public boolean isbResData() {
        return bResData;
    }
}
