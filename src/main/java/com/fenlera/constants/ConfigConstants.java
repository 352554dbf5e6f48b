package com.fenlera.constants;

import android.app.Activity;

/**
 * Interface fields are implicitly public static final compile-time constants, so callers inline
 * them. Changing a value takes effect only where callers are rebuilt.
 */
public interface ConfigConstants
{
	// ----- 설정 관련 상수 선언 -----------------------------------

	// T 머니 카유형 (01:WR, 02:HN, 03:KE, 04:SS, 05:SH, 06:KB, 09:LTC, 16:NH, 17:HD, 18:BC)
	String WR_CARD		 					= "01"; // 우리카드 
	String HN_CARD		 					= "02"; // 하나카드 
	String KEB_CARD		 					= "03"; // 하나SK카드 
	String SS_CARD		 					= "04"; // 삼성카드 
	String SH_CARD		 					= "05"; // 신한카드 
	String KB_CARD		 					= "06"; // 국민카드 
	String LOTTE_CARD		 				= "09"; // 롯데카드 
	String NH_CARD		 					= "16"; // NH카드 
	String HD_CARD		 					= "17"; // 현대카드 
	/**
	 * Card type codes are two-digit strings compared as text, so "1" will not match "01". This
	 * code is 18, separate from NH_CARD's 16; 07, 08 and 10–15 are not defined here.
	 */
	String NH_CARD_BC		 				= "18"; // BC카드 신규 발급

	// OTA
	String FRC_ID_TNK 						= "3080515";
	String FRC_ID_IGA 						= "3080516";
	String FRC_ID_OHC 						= "3070266";
	
	// Intent Calling Scheme
	String SCHEME_TMONEY					= "tmoney";
	String SCHEME_TCASH						= "tcash";
	String SCHEME_EXTERNAL					= "externaltm";
	
	// ActivityResult request & result Code
	int REQ_CODE_POSTPAPID_INPUT_CERT      	= 7;
	int REQ_CODE_PREPAID_CERT				= 8;
	int REQ_CODE_CERTIFICATION_SMS			= 9;
	
	/**
	 * Plain 10 and 11 stay clear of RESULT_OK (-1), RESULT_CANCELED (0) and the 1–4 range of the
	 * RESULT_FINISH group below.
	 */
	int RST_CODE_CERTIFICATION_SUCC			= 10;
	int RST_CODE_CERTIFICATION_FAIL			= 11;
	
	/**
	 * Offsets from Activity.RESULT_FIRST_USER (1) give 1, 2, 3 and 4, so none equals RESULT_OK or
	 * RESULT_CANCELED.
	 */
	int RESULT_FINISH						= Activity.RESULT_FIRST_USER + 0;
	int RESULT_FINISH_SUCCESS				= Activity.RESULT_FIRST_USER + 1;
	int RESULT_FINISH_FAIL					= Activity.RESULT_FIRST_USER + 2;
	int RESULT_FINISH_TRANS_DATA			= Activity.RESULT_FIRST_USER + 3;
	
	//Push Join Grade 선언
	String JOIN_GRADE_CAN_NOTI_NT			= "NT";                   // (Noti + T Money Card) 알리미 신규가입시
	String JOIN_GRADE_CHARGE_DAY_L0			= "L0";                   // (Load + T Money Day) 
	String JOIN_GRADE_CHARGE_CHECK_L1		= "L1";                   // (Load + T Money Check) 
	String JOIN_GRADE_LONG_AWAY_F2			= "F2";                   // (Force + T Money + 1 Month)  60 시행
	String JOIN_GRADE_LONG_AWAY_F4			= "F4";                   // (Force + T Money + 1 Year)  60 시행
	String JOIN_GRADE_PHONE_LOST_F3			= "F3";                   // (Force + Phone + Lost)  60 시행
	String JOIN_GRADE_PHONE_CHANGED_MC		= "MC";                   // (Modify + Phone + Changed) 60 시행
	String JOIN_GRADE_PHONE_LOST_F5			= "F5";                   // (Force + Phone + Lost + T Money Sustain)  60 시행
	String JOIN_GRADE_PHONE_CHANGED_MR		= "MR";                   // (Modify + Phone + Changed + T Money Sustain)
	String JOIN_GRADE_MONTH_INIT_L9			= "L9";                   // 월 초기화
	String JOIN_CARD_NOTHING				= "XX";
	
	//SlidePushLock
	int TSD_SET_SLIDE_PUSH_ALARM			= 2288;								//Slide Push 잠금 Req Code
	String TSD_KEY_RESULT_SLIDE_ALARM		= "setSlideAlarmResult";		//Slide Push 해제 action 이름
	
	String TSD_TMONEY_SLIDE_INSTALL_STORE	= "TmoneySlideInstallStore";	//Slide Install Store 위치에 따라 마켓 분류
	/**
	 * These are the only two store values defined; any other stored value matches neither.
	 */
	int TS_USE_GPLAY						= 0;							// GPlay Store 사용
	int TS_USE_ONESTORE						= 1;							// OneStore 사용

	String TSD_PUSH_ALARM					= "TmoneySlidePushAlarm";		//Push Alarm 저장키
	String TSD_RESULT_SLIDE					= "setSlideFormM";				//슬라이드 결과 Activity 이동	
	String TSD_MOBILE_TMONEY_INSTALL_STORE	= "MobileTmoneyUpdateInstallStore"; //Mobile Tmoney 설치위치에 따라 마켓 분류
	String TSD_SET_SLIDE					= "setSlideFormL";				//Slide 설정 Activity 이동(From Service 용)
	String TSD_KEY_SLIDE_IS_ON				= "isTmoneySlideOn";			//설정키
	String TSD_KEY_RESULT_SLIDE				= "setSlideResult";				//설정 결과 Activity action 이름
	String TSD_KEY_SLIDE_PROCESS_ID			= "tmoneySlideProcessId";			// Tmoney 카드 Table Idx값
	String TSD_KEY_SLIDE_ALARM_IS_ON		= "isTmoneySlideAlarmOn";		//SlideLock 설정 키
	
	// 실행 시작 구분값
	String MOBILE_TMONEY_APPID			  = "01";                            // APP ID
	String MOBILE_TMONEY_APP_TOKEN		  = "YOUR_APP_TOKEN";
	
	//자동 충전 상태값
	String TMONEY_AUTOLOAD_JOIN				= "1";							
	String TMONEY_AUTOLOAD_TERMINATE		= "2";
	String TMONEY_AUTOLOAD_MODIFY			= "3";
	String TMONEY_AUTOLOAD_MODIFY_AMOUNT	= "4";
	
	//t머니 슬라이드 패키지 이름
	String TMONEY_SLIDE_APP_PAKAGE_NAME			= "com.fenlera.slide";
	
	//t머니 슬라이드 ONE스토어 PID
	String TMONEY_SLIDE_ONESTORE_PID			= "0000723869";
}
