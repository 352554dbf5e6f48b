/*
 * Declares the shared codes for a card-based service: two-character result codes, single-letter
 * approval codes, integer processing codes and two-character registration codes. Fields in an
 * interface are implicitly public, static and final even without the keyword, so each one is a
 * compile-time constant that can be compared directly or used as a switch case label.
 */
package com.fenlera.constants;

/**
 * AF로적 시에 필요한 상수들을 여기에 추가 한다.
 */
public interface AfSVCConstants {

	//AF 화이트 카드 결과 코드
	public static String REPLCD_SUCCESS = "00";
	public static String REPLCD_ERROR = "11";
	/**
	 * Unlike the two result codes above, this holds an address string rather than a short code, so
	 * it is never one of the values a result is compared against.
	 */
	public static String REPLCD_LINK_URL_VALUE = "http://newm.shinhancard.com/conts/person/optional_service/checkCard_creditLimit/limit.jsp";


	//신한불량카드 승인 상수
	public static String LOAD_PHONE_LOST_ACK = "B";
	public static String LOAD_MONTH_INIT_ACK = "F";
	public static String LOAD_ONE_DAY_AUTO_ACK = "A";

	/**
	 * Holds "J", the same value as LOAD_CREDIT_CHECK below, so a switch over these approval codes
	 * cannot list both as case labels, and a received "J" cannot tell the two apart.
	 */
	public static String LOAD_FIRST_K_ACK = "J";
	public static String LOAD_ONE_DAY_LOAD_ACK = "K";

	public static String LOAD_CREDIT_CHECK = "J";
	public static String LOAD_CREDIT_CARD_ERROR_ACK = "L";
	public static String LOAD_CARD_CHANGE_ACK = "H";

	//신한 불량 카드 처리 코드값
	public static int SVC_UNLOAD = 1;
	public static int SVC_LOAD_INIT_ADD = 2;

	public static int SVC_LOAD_INIT = 3;
	public static int SVC_LOAD_ADD = 4;
	public static int SVC_LOAD_END = 5;

	public static int SVC_USERCODE_FF = 6;
	public static int SVC_SAVE_DATE = 7;

	public static int SVC_LOAD_CH_INIT_ADD = 8;
	public static int SVC_LOAD_ADD_IMMEDIATELY = 9;
	/**
	 * The numbering is not contiguous: 10 and 13 are skipped and 15 is declared after 17, so these
	 * values cannot be treated as a dense range or used as array indexes.
	 */
	public static int SVC_CREDIT_CARD_ERROR_LOAD = 11;
	public static int SVC_U1 = 12;

	public static int SVC_ACK = 14;

	public static int SVC_LOAD_END_TEL_CHANGE = 16;

	public static int SVC_DELETE_LOSS = 17;
	public static int SVC_CREDIT_CHECK_LOAD = 15;

	//AF 불량 카드등록처리 상수

	public static String UNLOAD_LONG_AWAY_F2 = "F2";
	public static String UNLOAD_LONG_AWAY_F4 = "F4";
	public static String UNLOAD_MONTH_INIT_L9 = "L9";
	public static String UNLOAD_PHONE_LOST_F3 = "F3";
	public static String UNLOAD_PHONE_LOST_F5 = "F5";
	public static String UNLOAD_CREDIT_CARD_ERROR_R1 = "R1";
	public static String UNLOAD_CREDIT_CARD_ERROR_PO62 = "62";
	public static String UNLOAD_CREDIT_CARD_ERROR_PO63 = "63";
	public static String UNLOAD_SERVICE_CANCEL_R0 = "R0";
	public static String UNLOAD_CARD_CHANGE_L8 = "L8";
	public static String UNLOAD_CARD_CHANGE_L8_ACK = "H";


	public static String UNLOAD_LONG_AWAY_F2_ACK = "D";
	public static String UNLOAD_LONG_AWAY_F4_ACK = "E";
	public static String UNLOAD_CREDIT_CARD_ERROR_R1_ACK = "M";
	public static String UNLOAD_SERVICE_CANCEL_R0_ACK = "I";


	/**
	 * Several approval letters repeat earlier ones: "B", "F" and "H" also belong to
	 * LOAD_PHONE_LOST_ACK, LOAD_MONTH_INIT_ACK and LOAD_CARD_CHANGE_ACK.
	 */
	public static String UNLOAD_PHONE_LOST_F5_ACK = "C";
	public static String UNLOAD_PHONE_LOST_F3_ACK = "B";
	public static String UNLOAD_MONTH_INIT_L9_ACK = "F";
}
