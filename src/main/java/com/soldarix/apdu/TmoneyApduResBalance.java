/*
 * Splits the reply to the balance command into balance bytes and a status word. A two-byte reply
 * is taken as status only, a six-byte reply as four balance bytes followed by the status, and any
 * other length, or null, leaves everything zero. The data counts as valid only when that status is
 * 90 00.
 */
package com.soldarix.apdu;

import com.soldarix.utils.BinaryUtil;
import com.soldarix.utils.NumberUtil;

public class TmoneyApduResBalance {

    /**
     * Four balance bytes plus two status bytes, matching the Le of 4 that TmoneyApduCmd sends for
     * APDU_BALANCE.
     */
    private static final int totalLen = 6;
    private byte[] SW = new byte[2];
    private byte[] Bal = new byte[4];
    private boolean bResData = false;

    public TmoneyApduResBalance(byte[] rawData) {
        int index = 0;

        if (rawData == null) return;
        if (rawData.length == 2) {
            System.arraycopy(rawData, index, SW, 0, SW.length);
        } else {
            if (rawData.length == totalLen) {

                index = 0;
                System.arraycopy(rawData, index, Bal, 0, Bal.length);
                index += Bal.length;
                System.arraycopy(rawData, index, SW, 0, SW.length);
                if (SW[0] == (byte) 0x90 && SW[1] == 0x00) bResData = true;
            }
        }

    }


    /**
     * Returns -1 for an invalid reply, and also when NumberUtil.parseInt throws, since the
     * exception is swallowed.
     */
    public int getBalance() {
        int ret = -1;

        try {
            if (bResData) {
                ret = NumberUtil.parseInt(Bal);
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public String getSW() {
        return BinaryUtil.toBinaryStringtoUp(SW);
    }

    public boolean isbResData() {
        return bResData;
    }
}
