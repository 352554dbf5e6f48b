/*
 * Defines the shared vocabulary for billing against a chip purse. T_ names are string keys under
 * which request and response values are stored, and V_ names are the codes those values may take,
 * grouped by billing mode, load type, pay method, payment way and result. Fields are implicitly
 * public static final, and nearly all are literal compile-time constants usable in switch labels.
 * The three group codes are instead computed from CodeConstants when the interface is initialized.
 * Values overlap freely across groups, so the key a value came from decides its meaning.
 */
package com.fenlera.constants;

import com.fenlera.kscc.sslio.constants.CodeConstants;

public interface BillingConstants {
	public static final String T_NFC_PURCHASE = "NFC_PURCHASE";
    public static final String T_BILLING_GUBUN = "BILLING_GUBUN";

    public static final String T_BILLING_PURCHASE_GUBUN = "BILLING_PURCHASE_GUBUN";
    public static final int V_BILLING_PURCHASE = 1;
    /**
     * Shares the value 1 with V_BILLING_PURCHASE, just as ONLINE and BALANCE share 0 and LOAD and
     * PURCHASE_INAPP share 2, so an int read from a billing key cannot by itself distinguish these
     * cases.
     */
    public static final int V_BILLING_PURCHASE_GIFT = 1;
    public static final int V_BILLING_PURCHASE_ONLINE = 0;
    public static final int V_BILLING_PURCHASE_ONLINE_OLD_LG = 3;
    public static final int V_BILLING_LOAD = 2;
    public static final int V_BILLING_BALANCE = 0;    
    /**
     * Request kinds are strings ("1", "2") while the billing modes above are ints, so each must be
     * compared with its own type; an Integer 2 never equals the String "2".
     */
    public static final String V_LOAD_REQUEST_AUTO = "2";
    public static final String V_LOAD_REQUEST_IMMEDIATELY = "1";

    public static final int V_BILLING_PURCHASE_INAPP = 2;

    //T_MONEY 결제 응답인 경우에 시작되는 APDU Header

    public static final String PURSE_TAG_LOAD = "02";
    /**
     * The tag is kept as text and the length as an int count of bytes, 28, so the two are compared
     * with different types.
     */
    public static final int PURSE_BYTE_LENGTH = 28;
    
    /**
     * Load types are single letters; "J" here matches LOAD_CREDIT_CHECK in AfSVCConstants, and "A"
     * is also the value of AFTER_V_CHANGE_CHECK, so only the key holding a letter fixes its
     * meaning.
     */
    public static final String V_LOAD_TYPE_AUTO					   	= "A";		//자동 충전
    public static final String V_LOAD_TYPE_CREDIT_CHECK			   	= "J";      //신용카드 custom
    public static final String V_LOAD_TYPE_IMMEDIATELY              = "I";      //즉시충전
    public static final String V_LOAD_TYPE_AF_ADD                   = "B";      //AF 저잔고별 충전금액
    public static final String V_LOAD_TYPE_AF_ADD_IMMEDIATELY		= "C";      //AF 즉시 충전 금액
    public static final String V_LOAD_TYPE_AF_INIT_ADD				= "P";
    public static final String V_LOAD_TYPE_AF_INIT                 	= "K";
    public static final String V_LOAD_TYPE_AF_END                  	= "N";		//AF 신용부도 충전 금액
    public static final String V_LOAD_TYPE_CREDIT_CARD_ERROR        = "X";
    public static final String V_LOAD_TYPE_TEL_CHANGE				= "T";		// 전화번호 변경을 통한 재발급시 전계좌 충전
    public static final String V_LOAD_TYPE_AF_CARD_CHANGE_ADD       = "M";		//신한 불량 카드시  잔고별 충전금액	
    
    public static final String V_NFC_PURCHASE_NONE                  = "N";		//NFC 모듈이 없는 상태로 NFC 구매 발생상태가 정상임(성공)
    public static final String V_NFC_PURCHASE_EXE                   = "Y";	//NFC 구매를 했다. 
  
    public static final String AFTER_V_CHANGE_CHECK                 = "A";
    public static final String AFTER_V_LOAD_REQUEST                 = "3";
    public static final String T_LOAD_PURSE = "LOAD_PURSE";
    public static final String T_PURCHASE_PURSE = "PURCHASE_PURSE";
    public static final String T_AMOUNT = "AMOUNT";
    public static final String T_AFTER_BALANCE					   = "AFTER_BALANCE";
    public static final String T_BEFORE_BALANCE                     = "BEFORE_BALANCE";
    public static final String T_LOAD_AUTO						  		= "LOAD_AUTO";
    public static final String T_LOAD_AUTO_BASE_AMOUNT			    = "LOAD_AUTO_BASE_AMOUNT";
    public static final String T_LOAD_AUTO_AMOUNT					= "LOAD_AUTO_AMOUNT";
    public static final String T_PAY_METHOD						 	= "PAY_METHOD";
    public static final String T_PAY_METHOD_VAL					 	= "PAY_METHOD_VAL";
    public static final String T_INAPP_PAY_MEHTOD_VAL				= "INAPP_PAY_MEHTOD_VAL";
    public static final String T_LOAD_REQUEST_GUBUN				 	= "LOAD_REQUEST_GUBUN";
    public static final String T_PURCHASE_REQUEST_GUBUN			 	= "PURCHASE_REQUEST_GUBUN";
    public static final String T_CTRANS_NO							= "CTRANS_NO";
    public static final String T_TRANS_NO						   	= "TRANS_NO";
    public static final String T_MCPTR_NO						   	= "MCPTR_NO";
    public static final String T_SID								= "SID";
    /**
     * Key strings mostly equal the name without its T_ prefix, but some keep it (T_LOAD_TYPE,
     * T_BILLING_RESULT_CODE), so callers must use the constant rather than retype a guessed
     * literal.
     */
    public static final String T_LOAD_TYPE					  		= "T_LOAD_TYPE";
    public static final String T_LOAD_APDU							= "LOAD_APDU";
    public static final String T_CVC_NO							    = "CVC_NO";
    public static final String T_BILLING_RESULT_CODE				= "T_BILLING_RESULT_CODE";
    public static final String T_BILLING_RESULT_MESSAGE 			= "T_BILLING_RESULT_MESSAGE";

    public static final String T_APDU_INIT_LOAD_CHIP                = "APDU_INIT_LOAD_CHIP";
    public static final String T_APDU_RES_LOAD_CHIP	                = "APDU_RES_LOAD_CHIP";
    public static final String T_APDU_RES_PURCHASE_CHIP	            = "APDU_RES_PURCHASE_CHIP";
    public static final String T_APDU_BALANCE_CHIP					= "T_APDU_BALANCE_CHIP";
    public static final String T_APDU_INIT_UNLOAD_CHIP				= "APDU_INIT_UNLOAD_CHIP";
    
    public static final String T_APDU_RES_UNLOAD_CHIP	              = "APDU_RES_UNLOAD_CHIP";

    public static final String T_APDU_SELECT_CHIP = "APDU_SELECT_CHIP";

    public static final String T_CP_ID = "CP_ID";
    public static final String T_CP_NM = "CP_NM";

    public static final String T_PROD_CD = "PROD_CD";
    public static final String T_PROD_NM = "PROD_NM";

    public static final String T_CARD_NO = "CARD_NO";

	public static final String T_PYM_INF = "PYM_INF";
	public static final String T_CARD_CMPL_CD = "CARD_CMPL_CD";
	public static final String T_ALLIANCE_CARD = "ALLIANCE_CARD";
	public static final String T_DISCOUNT_MILEAGE = "DISCOUNT_MILEAGE";

    /**
     * Result codes span 0 for success, -1 for a chip problem, the band 60 to 64, and 999 for a
     * server exception.
     */
    public static final int V_BILLING_SUCCESS_CODE = 0;			//결제 성공
    public static final int V_BILLING_CHIP_ERROR_CODE = -1;		//칩에 문제가 있는 경우 코드
    /**
     * The number in each name is not its value: V_BILLING_ERROR_CODE19 holds 60 and
     * V_BILLING_ERROR_CODE56 holds 64, so a code received as 36 would not match
     * V_BILLING_ERROR_CODE36, which is 62.
     */
    public static final int V_BILLING_ERROR_CODE19 = 60;			//칩에 문제가 있는 경우 코드 60~64
    public static final int V_BILLING_ERROR_CODE35 = 61;		//35: PHONE LOOK > NFC RESET
    public static final int V_BILLING_ERROR_CODE36 = 62;		//36: CHIP LOOK > NFCRESET
    public static final int V_BILLING_ERROR_CODE37 = 63;
    public static final int V_BILLING_ERROR_CODE56 = 64;
    public static final int V_BILLING_SERVER_EXCEPTION_CODE = 999;
    
    /**
     * Pay method codes are two-character strings, and some (A8, A4, C3) contain letters, so they
     * must be compared as strings and cannot be parsed to int.
     */
    public static final String V_PAY_METHOD_CREDITCARD              = "02";
    public static final String V_PAY_METHOD_CREDITCARD_KT			= "48";
    public static final String V_PAY_METHOD_TM                      = "41";		//기프트카드 충전
    public static final String V_PAY_METHOD_TRAFFIC_GIFT			= "91";		//교통복지포인드
	
    public static final String V_PAY_METHOD_POINT_MEMBER			= "A8";		//멤버쉽 포인트 결제
    public static final String V_PAY_METHOD_CREDITCARD_AUTO			= "05";
    public static final String V_PAY_METHOD_CREDITCARD_AUTO_KT		= "40";
    public static final String V_PAY_METHOD_HANDPHONE_AUTO_SKT      = "19";
    public static final String V_PAY_METHOD_HANDPHONE_AUTO_KT       = "46";
    public static final String V_PAY_METHOD_HANDPHONE_AUTO_LGU      = "47";
    public static final String V_PAY_METHOD_TMILEAGE                = "04";
    public static final String V_PAY_METHOD_TMILEAGE_WEBMEMBER	    = "A6";
    public static final String V_PAY_METHOD_CREDITCARD_POINT_FEE	= "A4";
    public static final String V_PAY_METHOD_CREDITCARD_TMILEAGE_FEE	= "A5";
    
    public static final String V_PAY_METHOD_HANDPHONE_INIT			= "84";		//초기 구매 금액
    public static final String V_PAY_METHOD_HANDPHONE_RELOAD         = "85";	//초기 구매 후 충전 금액
    public static final String V_PAY_METHOD_HANDPHONE_POINT_FEE		= "83";
    public static final String V_PAY_METHOD_HANDPHONE_LGU			= "39";		//이통사 별 자동충전금액
    public static final String V_PAY_METHOD_HANDPHONE_SKT			= "37";	
    public static final String V_PAY_METHOD_HANDPHONE_KT			= "45";	
    
    public static final String V_PAY_METHOD_ZOOMONEY                = "43";
    public static final String V_PAY_METHOD_TCOIN                   = "12";
    public static final String V_PAY_METHOD_REFUND_LGU			    = "36";
    public static final String V_PAY_METHOD_MEMBERSHIP_LGU			= "35";
    public static final String V_PAY_METHOD_HAPPY_MONEY			    = "30";
    public static final String V_PAY_METHOD_POINT_NONE_MEMBER       = "79";		//포인트 (비멤버쉽)
    
    public static final String V_PAY_METHOD_RESTORE                 = "42";
    public static final String V_PAY_METHOD_EVENT_TCOIN             = "18";
    public static final String V_PAY_METHOD_OK_CASHBACK		        = "90";
    public static final String V_PAY_METHOD_CULTURE_LAND	        = "28";
    public static final String V_PAY_METHOD_ACCOUNTS_TRANSFER_KCP	= "34";

    public static final String V_PAY_METHOD_PURCHASE_CANCEL_LOAD    = "15";
    public static final String V_PAY_METHOD_LOAD_CANCEL_RELOAD      = "08";
    public static final String V_PAY_METHOD_GIFT_AFLT_HAPPY     	= "C3";
    public static final String V_PAY_METHOD_GIFT_AFLT_AIA			= "C4";
    
    public static final String V_PAY_METHOD_GIFT_RECIEVE            = "09";		//선물하기(선물받기) 결제수단
    public static final String V_PAY_METHOD_GIFT_CANCEL_RELOAD      = "11";		//선물하기(선물받기 취소) 결제수단

   /**
    * These three are not compile-time constants: each calls getCode on a CodeConstants enum
    * constant when this interface is initialized, so they cannot appear as switch case labels and
    * their values come only from that enum.
    */
   public static final String V_PAY_METHOD_GROUP_CREDITCARD = CodeConstants.PYM_MNS_GRP_CD.Credit.getCode();
   public static final String V_PAY_METHOD_GROUP_TMILEAGE = CodeConstants.PYM_MNS_GRP_CD.Point.getCode();
   public static final String V_PAY_METHOD_GROUP_EASYPAY = CodeConstants.PYM_MNS_GRP_CD.Easy.getCode();
	
    /**
     * Payment way codes form a separate set from pay method codes though they overlap as strings:
     * "02" is both V_WAY_CREDITCARD and V_PAY_METHOD_CREDITCARD, while "05" is V_WAY_TCOIN here
     * but V_PAY_METHOD_CREDITCARD_AUTO above.
     */
    public static final String V_WAY_HANDPHONE                      = "01";
    public static final String V_WAY_CREDITCARD                     = "02";
    public static final String V_WAY_MOBILE_CREDITCARD              = "03";
    public static final String V_WAY_ACCOUNTS_TRANSFER              = "04";
    public static final String V_WAY_TCOIN                          = "05";
    public static final String V_WAY_TMONEY                         = "06";
    public static final String V_WAY_COUPON                         = "07";
    public static final String V_WAY_ZOOMONEY                       = "08";
    public static final String V_WAY_POINT                          = "09";
    public static final String V_WAY_OKCASHBACK                     = "13";

    public static final String V_REQUEST_RESULT_SUCCESS = "Y";
    public static final String V_REQUEST_RESULT_FAIL = "N";
    public static final String V_REQUEST_RESULT_ERROR = "X";

    
    public static final String T_REQUEST_RESULT = "REQUEST_RESULT";
    public static final String T_ORDER_ID = "ORDER_ID";
    public static final String T_CRDT_CHEC_DVS_CD = "CRDT_CHEC_DVS_CD";
    /**
     * The key string differs from the field name: T_LIMIT_UP_YN maps to "LMT_UP_YN".
     */
    public static final String T_LIMIT_UP_YN = "LMT_UP_YN";
    
    
    public static final String WEBMEMBER_REQ_TYPE = "REQ_TYPE";
    /**
     * Request types under WEBMEMBER_REQ_TYPE are the ints 1 to 3, while the WEBMEMBER_GUBUN values
     * below are the strings "1" and "2".
     */
    public static final int WEBMEMBER_REQ_JOIN = 1;
    public static final int WEBMEMBER_REQ_PWD = 2;
    public static final int WEBMEMBER_REQ_INCOMING = 3;
    public static final String WEBMEMBER_GUBUN = "WEBMEMBER_GUBUN";
    public static final String WEBMEMBER_GUBUN_TMILEAGE_INFO = "1";
    public static final String WEBMEMBER_GUBUN_TMILEAGE_SETPWD = "2"; 
    /**
     * List codes step by two, from M301 through M303 and M305 to M307, so M302, M304 and M306 are
     * not among them.
     */
    public static final String WEBMEMBER_TMILEAGE_LIST_ALL = "M301";
    public static final String WEBMEMBER_TMILEAGE_LIST_USED = "M303";
    public static final String WEBMEMBER_TMILEAGE_LIST_SAVED = "M305";
    public static final String WEBMEMBER_TMILEAGE_LIST_DISS = "M307";
    
    
    /**
     * Holds two card completion codes, "15" and "24"; matching is by exact string, so "24" equals
     * an entry and "024" does not.
     */
    public static final String[] V_CARD_CMPL_CD_MOBILE = new String[]{"15","24"};
    
    
    public static final String T_KEY = "KEY";
    public static final String T_REQ_DH = "REQ_DH";  //요청 datetime
    public static final String T_PAY_EXDT = "T_PAY_EXDT"; //결제만기일자
    public static final String T_OBJ_MDN = "OBJ_MDN";
    public static final String T_PAY_PWD = "T_PAY_PWD";	//결제비밀번호
    public static final String T_GUBUN = "GUBUN";
    /**
     * Carries the same strings as WEBMEMBER_GUBUN_TMILEAGE_INFO and
     * WEBMEMBER_GUBUN_TMILEAGE_SETPWD, "1" and "2", so either pair matches the same value read
     * under a key.
     */
    public static final String GUBUN_CHECK_TMILEAGE = "1";	//포인트 정보 조회(세션키)
    public static final String GUBUN_SET_TMILEAGE_PW = "2";	//포인트 결제비밀번호 설정(등록), 변경
    
    public static final String T_WAY = "WAY";
    public static final String T_FEE = "FEE";
    public static final String T_LAST_SSN = "LAST_SSN";
    public static final String T_MESSAGE = "MESSAGE";

    public static final String T_ZOOMONEY_ID = "ZOOMONEY_ID";
    public static final String T_ZOOMONEY_PW = "ZOOMONEY_PW";
    public static final String T_ZOOMONEY_SMS = "ZOOMONEY_SMS";
    public static final String T_ZOOMONEY_BALANCE = "ZOOMONEY_BALANCE";

    public static final String T_APDU_SELECT_CHIP_PLT = "APDU_SELECT_CHIP_PLT";

    /**
     * T_MVNO, T_GENDER and T_BIRTHDAY keep the T_ prefix in their strings, unlike T_USER_NM, which
     * maps to "USER_NM".
     */
    public static final String T_MVNO = "T_MVNO";
    public static final String T_GENDER = "T_GENDER";
    public static final String T_BIRTHDAY = "T_BIRTHDAY";
    // 0 :내국인, 1:외국인
    public static final String T_FOREIGNER = "T_FOREIGNER";

    public static final String T_USER_NM = "USER_NM";
}
