/*
 * Collects the shared widths and fixed values for fixed-length byte bodies. Each *_LEN gives how
 * many bytes a field takes. PADDING and NPADDING give the fill for text and for left-padded
 * numbers. The body builders in this package read these widths but write field offsets as
 * literals. When a width changes, the literal offsets of every later field must change with it.
 */
package com.soldarix.io.packet;

/**
 * Fields of an interface are implicitly public, static and final, so every value here is a
 * constant and cannot be reassigned.
 */
public interface PacketConstants {
	
	/**
	 * PADDING is a space byte, matching the space fill the builders apply with MEMSET. NPADDING is
	 * the zero passed to lpad so numbers keep their width: page 7 in a 4-byte slot becomes 0007.
	 */
	public static byte PADDING = ' ';
	public static String NPADDING = "0";
	/**
	 * Reply codes are kept as two-character strings, so the leading zero is part of the value.
	 */
	public static String REPLCD_SUCCESS = "00";
	public static String REPLCD_NEED_TMILEAGE_PW = "07";
	
	/**
	 * The four acknowledgement widths add up to 7 bytes: 1 + 1 + 4 + 1.
	 */
	public static int ACK_LEN = 1;
	public static int ACK_FLAG_LEN = 1;
	public static int ACK_PID = 4;
	public static int ACK_RESULT = 1;
	
	/**
	 * Widths of caller-supplied fields. A value longer than its width does not fit the slot a
	 * builder reserves for it.
	 */
	public static int MOBILE_NO_LEN = 11;
	public static int PAGE_LEN = 4;
	public static int USER_NM_LEN = 30;
	public static int USER_NO_LEN = 12;
	public static int ORDER_ID_LEN = 50;
	public static int INAPP_PAY_METHOD_LEN = 50;
	public static int INAPP_PAY_METHOD_VAL_LEN = 50;
	public static int ACCOUNT_LEN = 50;
	public static int BANK_CD_LEN = 3;
	public static int BANK_NAME_LEN = 50;
	public static int ACCOUNT_NO_LEN = 20;
	public static int JOIN_GRADE_LEN = 2;
	public static int CARD_BIN = 6;
	public static int CARD_ID_LEN = 16;
	public static int CARD_PWD_LEN = 16;
	public static int USER_CODE_LEN = 2;
	public static int ID_LEN = 20;
	public static int RESULT_GUBUN_LEN = 1;
	public static int CP_ID_LEN = 8;
	public static int CP_NM_LEN = 50;
	public static int PP_ID_LEN = 30;
	public static int PP_NM_LEN = 50;
	public static int PROD_CD_LEN = 30;
	public static int PROD_NM_LEN = 100;
	public static int CARD_CMPL_CD_LEN = 2;
	public static int PAGE_TCOIN_LEN = 3;
	public static int COUNT_LEN = 10;
	public static int AMT_LEN = 6;
	public static int TSIGN1_LEN = 100;
	public static int TSIGN2_LEN = 100;
	public static int TSIGN3_LEN = 100;
	
	public static int JUMIN_LEN = 13;
	public static int PWD_LEN = 20;
	public static int NAME_LEN = 20;
	public static int EDT_LEN = 8;
	
	public static int MSG_LEN = 100;
	public static int FEE_LEN = 6;
	
	public static int SEQ_LEN = 7;
	public static int SDT_LEN = 8;
	public static int STATE_CODE_LEN = 2;
	
	public static int BALANCE_CHIP_RESULT_LEN = 6;
	public static int PURCHASE_CHIP_RESULT_LEN = 10;
	public static int PURCHASE_CHIP_RESULT_NEW_LEN = 6;
	public static int ILOD_CHIP_RESULT_LEN = 10;
	public static int LOAD_PURSE_LEN = 28;
	public static int PURCHASE_PURSE_LEN = 28;
	public static int PAY_METHOD_LEN = 2;
	public static int PAY_METHOD_VAL_LEN = 35;
	public static int PAY_METHOD_CRYPT_LEN = 300;
	public static int PAY_METHOD_NEW_LEN = 750;
	public static int LIST_LEN = 2;
	public static int M2 = 3103;
	public static int M1 = 3102;
	public static int MI = 3101;
	
	public static int GP = 4011;
	public static int G3 = 4010;
	
	public static int GC = 7017;
	
	public static int C0 = 200;
	public static int T1 = 1501;
	public static int T2 = 1502;
	public static int T5 = 1505;
	public static int T6 = 1506;
	public static int X1 = 4001;
	public static int X2 = 4002;
	public static int X4 = 4004;
	public static int X5 = 4005;
	public static int X8 = 4008;
	public static int X9 = 4009;

	public static int S0 = 10001;
	
	public static int J5 = 6015;
	public static int J1 = 6001;
	public static int U0 = 6000;
	public static int U2 = 6002;
	public static int U3 = 6003;
	public static int U4 = 6004;
	public static int U5 = 6005;
	public static int U6 = 6006;
	public static int R0 = 6013;
	public static int U7 = 6008;
	public static int U8 = 6009;
	public static int U9 = 6010;
	public static int S3 = 6012;
	
	public static int Y7 = 5007;
	
	public static int A0 = 7000;
	public static int B0 = 8000;
	public static int B1 = 101;
	public static int AC = 7012;
	public static int AB = 7010;
	public static int N8 = 9001;
	public static int N9 = 9002;
	
	public static int E0 = 500;
	public static int E5 = 505;
	public static int E1 = 501;
	public static int A9 = 7009;
	public static int GL = 7001;
	public static int A2 = 7002;
	public static int A3 = 7003;
	
	public static int AD = 7014;
	public static int FB = 7015;
	public static int F2 = 7016;
	
	/**
	 * The type strings the builders pass to setType, such as "A9" or "M2", are two characters,
	 * matching this width.
	 */
	public static int TYPE_LEN = 2;
	public static int GUBUN_LEN = 1;
	public static int SID_LEN = 1;
	public static int AUTO_CHARGE_GUBUN_LEN = 1;
	public static int JOIN_CARD_LEN = 2;
	public static int TCOIN_CD_LEN = 20;
	
	public static int TCNT_LEN = 2;
	public static int CHIP_RESULT_LEN = 6;
	public static int BAL_CHIP_LEN = 6;
	public static int SIMPLE_PWD_LEN = 50;
	
	/**
	 * The device-block widths sum to 120: carrier 8 + phone 11 + card 16 + platform 2 + app
	 * version 3 + OS 10 + model 30 + UUID 40. That is where the A9, GC, M1 and M2 builders start
	 * their member fields.
	 */
	public static int TERMINAL_NUM_LEN = 11;
	public static int BL_LEN = 6;
	public static int PLATFORM_LEN = 2;
	public static int TMONEY_PLATFORM_LEN = 2;
	public static int APP_VER_LEN = 3;
	public static int APP_BUILD_DATE_LEN = 6;
	public static int OS_VER_LEN = 10;
	public static int APP_LINK_STORE_LEN =1;
	public static int MODEL_ID_LEN = 10;
	public static int MODEL_ID_EX_LEN = 30;
	/**
	 * MTEL_CO_LEN is the 1-byte carrier slot that E5 fills. The other builders use the 8-byte
	 * MTEL_CO_EX_LEN at offset 0.
	 */
	public static int MTEL_CO_LEN = 1;
	public static int MTEL_CO_EX_LEN = 8;
	public static int PUSH_LEVEL_LEN = 10;
	public static int UUID_LEN = 40;
	public static int GIFT_RECV_LEN = 2;
	
	/**
	 * CHG_AMT_LEN is initialised from AMT_LEN, so it is 6 and follows any change to AMT_LEN.
	 */
	public static int CHG_AMT_LEN = AMT_LEN;
	
	public static int REQ_GUBUN_LEN = 1;
	public static int MEMBER_NO_LEN = 20;
	public static int REQ_DH_LEN = 14;
	public static int REQ_PAGE_LEN = 3;
	public static int STAGDT_LEN = 14;
	public static int TAGDT_LEN = 14;
	public static int TR_NO_LEN = 20;
	public static int CODE_LEN = 2;
	
	public static int TAG_NO_LEN = 5;
	public static int EC_AGREE_LEN = 1;
	
	public static int GIFT_LIST_LEN = 4;
	public static int GIFT_AMOUNT_LEN = 6;
	public static int GIFT_SEND_LEN = 2;
	
	public static int AMT_EX_LEN = 10;
	public static int FEE_EX_LEN = 10;
	public static int OBJ_MDN_LEN = 11;
	public static int AUTO_CHARGE_JOIN_GUBUN_LEN = 1;
	public static int BASE_AMT_LEN = 6;
	public static int FEE_INFO_LEN = 5;
	public static int DEDUCTION_GUBUN_LEN = 1;
	
	public static int DEVICE_KEY_LEN = 300;
	public static int PAY_WAY_LEN = 2;
	
	public static int OID_LEN = 20;
	public static int CHIP_INFO_560_LEN = 560;
	public static int CHIP_INFO_1080_LEN = 1080;
	
	public static int PURCHASE_CHIP_LEN = 10;
	public static int IPURCHASE_CHIP_LEN = 25;
	public static int IPURCHASE_CHIP_RESULT_LEN = 25;
	public static int SEL_CHIP_LEN = 53;
	public static int LOAD_CHIP_LEN = 22;
	public static int ILOD_CHIP_LEN = 32;
	public static int LOAD_APDU_LEN = 22;
	public static int LOAD_ENCKEY_LEN = 200;
	/**
	 * A9, GC and M1 write the member type in this 1-byte width; M2 uses its own 4-byte width
	 * instead.
	 */
	public static int MEMBER_GUBUN_LEN = 1;
	public static int MEMBER_PWD_LEN = 12;
	public static int MEMBER_PHONE_LEN = 11;
	
	/**
	 * WEB_MEM_ID and WEB_MEM_PW size M1's member ID slot (100 bytes at 121) and password slot (64
	 * bytes at 221). The password therefore ends at 285, where the card password begins.
	 */
	public static int WEB_MEM_REQ_GUBUN = 1;
	public static int WEB_MEM_ID = 100;
	public static int WEB_MEM_PW = 64;
	
	public static int LOAD_TYPE_LEN = 1;

	public static int TAG_GUBUN_LEN = 1;
	
	public static int SEARCH_REQUEST_GUBUN_LEN = 1;
	
	public static int PUZZLE_LEN = 1;
	
	public static int VERCHK_LEN = 1;
}
