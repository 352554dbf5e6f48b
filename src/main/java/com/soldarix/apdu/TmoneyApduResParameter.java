/*
 * Parses a six-byte reply made of a four-byte Sign3 value followed by the status word, or a
 * two-byte status-only reply. Null or any other length leaves everything zero. The result is
 * judged only by the status; Sign3 is stored but has no getter.
 */
package com.soldarix.apdu;

import com.soldarix.utils.BinaryUtil;

public class TmoneyApduResParameter {
    /**
     * 4 Sign3 bytes + 2 status bytes.
     */
    private static final int totalLen = 6;

    private byte[] SW = new byte[2];
    private byte[] Sign3 = new byte[4];

    private boolean bResData = false;

    public TmoneyApduResParameter(byte[] rawData){
        int index = 0;

        if(rawData == null) return;
        if(rawData.length == 2){
            System.arraycopy(rawData, index, SW, 0, SW.length);
        }else{
            if(rawData.length == totalLen){
                index = 0;
                System.arraycopy(rawData, index, Sign3, 0, Sign3.length); 			index += Sign3.length;
                System.arraycopy(rawData, index, SW, 0, SW.length);

                // bResData is set only when the reply is exactly six bytes and its last two are 90
                // 00.
                if(SW[0] == (byte)0x90 && SW[1] == 0x00){ bResData = true; }
            }
        }
    }

    public String getSW(){
        return BinaryUtil.toBinaryStringtoUp(SW);
    }

    public boolean isbResData(){
        return bResData;
    }
}
