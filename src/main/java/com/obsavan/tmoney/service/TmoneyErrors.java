package com.obsavan.tmoney.service;

/**
 * Constants only; every field is implicitly public static final. RESULT_SUCCESS is 0, while error
 * codes are nonzero and include negatives. Int and String codes sit side by side, and the two
 * groups cannot be compared with each other.
 */
public interface TmoneyErrors {


	/** ##### Client 에러 코드 ##### */
	/** 기타 (알수없는, 사용자가 스마트 티머니 사용을 Cancel 또는 완료 하기전에 종료,결과 자동 설정)  */
	public final static  int RESULT_ERROR_UNKNOWN								= 10;

	/** ##### USIM 에러 코드 ##### */
	/** SEIO 생성 Error */
	public final static int RESULT_ERROR_USIM_SEIO_UPDATE						= 36;
	/** Result Error */
	public final static int RESULT_ERROR_USIM_RESULT							= 35;
	/** SW Error */
	public final static int RESULT_ERROR_USIM_SW								= 30;
	/** Amount > MAX 결과 비정상 입니다 */
	public final static int RESULT_ERROR_USIM_AMOUNT_OVER							= 19;
	/** Balance < 일정 금액일 때 (Max - Load) > Balance 결과 비정상입니다 */
	public final static int RESULT_ERROR_USIM_BALANCE_OVER							= 20;
	/** Select Error */
	public final static int RESULT_ERROR_USIM_SELECT							= 21;
	/** Balance 정보 구분 없음 */
	public final static int RESULT_ERROR_USIM_BALANCE							= 22;
	/** Load Initialize Error */
	public final static int RESULT_ERROR_USIM_INIT_LOAD							= 23;
	/** Load Error */
	public final static int RESULT_ERROR_USIM_LOAD								= 24;
	/** Purchase Initialize Error */
	public final static int RESULT_ERROR_USIM_INIT_PURCHASE						= 25;
	/** Purchase Error */
	public final static int RESULT_ERROR_USIM_PURCHASE							= 26;
	/** Initialize Parameter Error */
	public final static int RESULT_ERROR_USIM_INIT_PARAM						= 27;
	/** UnPurchase Initialize Error */
	public final static int RESULT_ERROR_USIM_INIT_UNLOAD						= 28;
	/** UnPurchase Error */
	public final static int RESULT_ERROR_USIM_UNLOAD							= 29;
	/** Creat Error */
	public final static int RESULT_ERROR_USIM_CREAT								= 31;
	/** Channel Error */
	public final static int RESULT_ERROR_USIM_CHANNEL							= 32;
	/** 6A88 에러 처리 */
	public final static int RESULT_ERROR_USIM_6A88								= 33;

	/** ##### 예외 오류 ##### */
	/** 예외처리가 필요하여 App Kill 해야 하는 경우 -> CLOSE로 유도 */
	public final static int RESULT_ERROR_ENABLE_TMONEY = -1; 							/** Enable Tmoney Exception */
	/**
	 * A trailing doc comment binds to the next declaration, so the comment after the -1 constant
	 * documents this one in generated docs.
	 */
	public final static int RESULT_ERROR_CHECK_TMONEY = -99;							/** Check Tmoney Exception */


	/** ##### 별도 에러 처리 ##### */
	/** 선불 자동 충전 off 리턴코드 */
	public final static int RESULT_ERROR_PREPAID_AUTO_LOAD_OFF = 1003;

	/**신용카드 오류(PO85)**/
	public final static int RESULT_ERROR_POSTPAID_CREDIT_CARD = 1005;
	/**페이코유저 오류(EP01)**/
	public final static int RESULT_ERROR_PAYCO_USER = 1006;
	/**후불 티머니 오류(PO62)**/
	public final static int RESULT_ERROR_POSTPAID_PO62 = 1007;
	/**후불 티머니 오류(PO63)**/
	public final static int RESULT_ERROR_POSTPAID_PO63 = 1008;
	/**후불 티머니 오류(PO65)**/
	public final static int RESULT_ERROR_POSTPAID_PO65 = 1009;


	/**
	 * These codes are Strings, unlike the int results above, so compare them with equals, not ==.
	 */
	public final static String RESULT_ERROR_GIFT_MONTH_LIMIT = "GI12";
	public final static String RESULT_ERROR_GIFT_MISSED_LIST = "GI13";


	/** 선불 자동충전 오류 코드(PR90) **/
	public final static String RESULT_ERROR_PREPAID_AUTO_LOAD_OFF_2 = "PR90";


	/** ##### 서버 결과 코드 ##### */
	public final static int RESULT_ERROR_SERVER = 500; /** Server Result Code */
	/**
	 * The server group mixes 500 with 52–54, and neither collides with the USIM codes 19–36.
	 */
	public final static int RESULT_ERROR_SERVER_TIMEOUTEXCEPTION=53; /**Buy 서버통신이 끊어진 경우(EIO_TIMEOUT)*/
	public final static int RESULT_ERROR_SERVER_IOEXCEPTION=52; /**Buy 서버통신시 에러가 발생 한 경우(EIO_ERROR)*/
	public final static int RESULT_ERROR_SERVER_DATA =54; /**Data가 제대로 수신 되지 않은 경우(CR_EIO_NEXT_STEP)*/

	/** ##### 결과 코드  (0) ##### */
	public final static int RESULT_SUCCESS = 0;
}
