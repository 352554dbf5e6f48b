/*
 * Parses the GET DATA reply into an application code, a chip serial and a status word, choosing
 * the layout by total length. Six bytes carry a four-byte code, ten bytes an eight-byte serial, 24
 * bytes both, and two bytes only a status. The branches that read data set bResData when the
 * status is 90 00, and any field a layout does not cover stays zero-filled, so its getter reports
 * zeros.
 */
package com.soldarix.apdu;

import com.soldarix.utils.BinaryUtil;

public class TmoneyApduResGetData {

    /**
     * Six bytes match the Le of 4 that TmoneyApduCmd sends for GET_DATA, plus two status bytes.
     */
    private static final int totalLen = 6;
    private static final int totalLen2 = 10;
    private static final int totalLen3 = 24;

    private byte[] SW = new byte[2];
    private byte[] appCode = new byte[4];
    private byte[] chipSerial = new byte[8];
    private boolean bResData = false;

    public TmoneyApduResGetData(byte[] rawData) {
        int index = 0;
        if (rawData == null) return;
        if (rawData.length == 2) {
            System.arraycopy(rawData, index, SW, 0, SW.length);
        } else {
            if (rawData.length == totalLen) {
                index = 0;
                System.arraycopy(rawData, index, appCode, 0, appCode.length);
                index += appCode.length;
                System.arraycopy(rawData, index, SW, 0, SW.length);
                if (SW[0] == (byte) 0x90 && SW[1] == 0x00) bResData = true;

            } else if (rawData.length == totalLen2) {
                // Ten bytes: serial at offsets 0 to 7 and status at offsets 8 and 9.
                index = 0;
                System.arraycopy(rawData, index, chipSerial, 0, chipSerial.length);
                index += chipSerial.length;
                System.arraycopy(rawData, index, SW, 0, SW.length);
                if (SW[0] == (byte) 0x90 && SW[1] == 0x00) bResData = true;


            } else if (rawData.length == totalLen3) {
                // 24 bytes hold 4 + 8 = 12 data bytes at the front and the status at offsets 22
                // and 23, so bytes 12 to 21 are not copied anywhere.
                index = 0;
                System.arraycopy(rawData, index, appCode, 0, appCode.length);
                index += appCode.length;
                System.arraycopy(rawData, index, chipSerial, 0, chipSerial.length);
                // SW is the trailing two bytes
                System.arraycopy(rawData, totalLen3 - SW.length, SW, 0, SW.length);
                if (SW[0] == (byte) 0x90 && SW[1] == 0x00) bResData = true;

            } else {
                System.arraycopy(rawData, 0, SW, 0, SW.length);
                if (SW[0] == (byte) 0x90 && SW[1] == 0x00) bResData = true;
            }
        }

    }

    public String getAppCode() {
        return BinaryUtil.toBinaryStringtoUp(appCode);
    }

    public String getChipSerial() {
        return BinaryUtil.toBinaryStringtoUp(chipSerial);
    }

    public String getSW() {
        return BinaryUtil.toBinaryStringtoUp(SW);
    }

    public boolean isbResData() {
        return bResData;
    }
}
