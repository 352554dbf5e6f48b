package com.obsavan.tmoney.service;

/**
 * Holds string codes and a fixed byte sequence. Compare the String values with equals.
 */
public class TmoneyServiceConstants {

	/** 과금요금용 get 값
	 */
	public final static byte[] GET_DATA = {
		(byte) 0x00,
		(byte) 0xCA,
		(byte) 0x02,
		(byte) 0x00,
		(byte) 0x16
	};

	/** 선결제 구매태그 */
	public final static String PURCHASE_TAG = "01";
	/** 선불 자동충전 종료 가능 코드 */
	public final static String[] V_PREPAID_AUTO_LOAD_OFF_CODE={"70", "71","72", "73", "74", "75", "76", "77", "78", "79"};
	/** 후불 오류 코드(PO10) **/
	public final static String POSTPAID_ERROR_PO10 = "PO10";
	/**후불 신용카드 오류(PO85)**/
	public final static String POSTPAID_CREDIT_CARD_ERROR = "PO85";
	/** 티머니 최대 금액 500,000 */
	public final static int TMONEY_MAX_BALANCE=500000;

	/** 페이코 유저 */
	public final static String JOIN_GRADE_EP = "EP";

	/** 후불 티머니 사용 설정 오류 코드	PO62	PO63	PO79	PO64	PO65 */
	public final static String POSTPAID_ERROR_PO62="PO62";
	/**
	 * Each value equals its constant's name; PO79 is declared last, although it is listed third
	 * above.
	 */
	public final static String POSTPAID_ERROR_PO63="PO63";
	public final static String POSTPAID_ERROR_PO64="PO64";
	public final static String POSTPAID_ERROR_PO65="PO65";
	public final static String POSTPAID_ERROR_PO79="PO79";


	/**
	 * Kept as zero-padded two-character strings, e.g. "09"; an int would drop the leading zero.
	 */
	public final static String V_PAY_METHOD_GIFT_RECIEVE = "09";	/** 사은품 결제(수신) 설정 */
	public final static String V_PAY_METHOD_GIFT_CANCEL_RELOAD = "11"; /** 사은품 결제 (역적립) 설정 */

}
