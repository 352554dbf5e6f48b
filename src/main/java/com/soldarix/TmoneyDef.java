/*
 * Holds shared constants: a debug flag, the integer command-type codes that TmoneyApduCmd switches
 * on to pick an APDU layout, and two-byte status-word names. The command codes are plain ints, not
 * an enum, so any int can be passed to the builders, and one with no matching case there gets null
 * back.
 */
package com.soldarix;

public class TmoneyDef {
    public final static boolean DEBUG = false;

    public final static String TMONEY_AID = "";
    /**
     * Each code is a switch label in TmoneyApduCmd, so the values must stay distinct except where
     * two names are meant to select the same case.
     */
    public final static int APDU_SELECT = 0;
    public final static int APDU_BALANCE = 1;
    public final static int APDU_TRANS_INFO = 2;
    public final static int APDU_INIT_LOAD = 3;
    public final static int APDU_LOAD = 4;
    public final static int APDU_INIT_PURCHASE = 5;
    public final static int APDU_PURCHASE = 6;
    public final static int APDU_PURSE_INFO = 7;
    public final static int APDU_INIT_PARAM_UP = 8;
    public final static int APDU_PARAM_UP = 9;
    public final static int APDU_INIT_UNLOAD = 10;
    public final static int APDU_GET_RESPONSE = 20;
    public final static int APDU_GET_DATA = 21;
    /**
     * Both names equal 22, so either one selects the same PURSE_INFO_2 case in TmoneyApduCmd.
     */
    public final static int APDU_PURSE_INFO_V2 = 22;
    public final static int APDU_PURSE_INFO_2 = 22;

    public final static String SW_9000 = "";
    public final static String SW_61 = "";
    public final static String SW_6200 = "";
    public final static String SW_6881 = "";
    public final static String SW_6581 = "";
    public final static String SW_6985 = "";
    public final static String SW_6A82 = "";
    public final static String SW_6A83 = "";
    public final static String SW_6A88 = "";

}
