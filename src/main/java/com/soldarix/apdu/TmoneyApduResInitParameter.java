/*
 * Parses the 33-byte reply whose data length matches the 0x1f Le that TmoneyApduCmd sends for
 * INIT_PARAM_UP. The layout is the 32-byte init reply with one extra byte, Vkep, after ALGep, then
 * balance, Idcenter, Idep, Ntep, Rep and Sign1, and finally the status. A two-byte reply fills
 * only the status, and null or any other length leaves everything zero. Only the balance and the
 * status have getters.
 */
package com.soldarix.apdu;

import com.soldarix.utils.BinaryUtil;
import com.soldarix.utils.NumberUtil;

public class TmoneyApduResInitParameter {

    /**
     * 1 + 1 + 4 + 1 + 8 + 4 + 8 + 4 = 31 data bytes plus 2 status bytes.
     */
    private static final int totalLen	= 33;

    private byte[] SW = new byte[2];
    private byte[] ALGep = new byte[1];
    private byte[] Vkep = new byte[1];
    private byte[] BALep = new byte[4];
    private byte[] Idcenter = new byte[1];
    private byte[] Idep = new byte[8];
    private byte[] Ntep = new byte[4];
    private byte[] Rep = new byte[8];
    private byte[] Sign1 = new byte[4];

    private boolean bResData = false;

    public TmoneyApduResInitParameter(byte[] rawData){
        int index = 0;
        if(rawData == null) return;
        if(rawData.length == 2){
            System.arraycopy(rawData, index, SW, 0, SW.length);
        }else{
            if(rawData.length == totalLen){
                index = 0;
                System.arraycopy(rawData, index, ALGep, 0, ALGep.length); 			index += ALGep.length;
                System.arraycopy(rawData, index, Vkep, 0, Vkep.length); 				index += Vkep.length;
                // The extra Vkep byte shifts the balance to offsets 2 to 5, one place later than
                // in the 32-byte init replies.
                System.arraycopy(rawData, index, BALep, 0, BALep.length); 			index += BALep.length;
                System.arraycopy(rawData, index, Idcenter, 0, Idcenter.length); 	index += Idcenter.length;
                System.arraycopy(rawData, index, Idep, 0, Idep.length); 			index += Idep.length;
                System.arraycopy(rawData, index, Ntep, 0, Ntep.length); 			index += Ntep.length;
                System.arraycopy(rawData, index, Rep, 0, Rep.length); 				index += Rep.length;
                System.arraycopy(rawData, index, Sign1, 0, Sign1.length); 			index += Sign1.length;
                System.arraycopy(rawData, index, SW, 0, SW.length);

                // The status must be 90 00 at offsets 31 and 32 for getBalance to return anything
                // but -1.
                if(SW[0] == (byte)0x90 && SW[1] == 0x00){ bResData = true; }
            }
        }
    }

    /**
     * Returns -1 for an invalid reply, and also when NumberUtil.parseInt throws, since the
     * exception is swallowed.
     */
    public int getBalance(){

        int ret = -1;

        try{
            if(bResData){
                ret = NumberUtil.parseInt(BALep);
            }
        }catch(Exception e){}

        return ret;
    }

    public String getSW(){
        return BinaryUtil.toBinaryStringtoUp(SW);
    }

    public boolean isbResData(){
        return bResData;
    }
}
