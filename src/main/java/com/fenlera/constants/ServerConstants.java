package com.fenlera.constants;

import com.fenlera.kscc.sslio.constants.CodeConstants;

/**
 * Derived fields read earlier fields by simple name, so each one must stay below the field it
 * uses. Moving a base field lower is an illegal forward reference.
 */
public abstract class ServerConstants {

	public static final String SERVER_NAME = getString("상용서버");
	
	/*
	 * 서버
	 */
	public static final String SOLDARIX_IP = getString("203.0.113.10");
	public static final String SOLDARIX_LINK_IP = getString("https://mt.mobile-net.example");
	public static final String SOLDARIX_PHONE_BILL_IP = getString("https://mt.mobile-net.example");
	public static final String SOLDARIX_NFILTER = getString("203.0.113.10");
	/**
	 * The value used is 7224.
	 */
	public static final int SOLDARIX_PORT_7223 = 7224;
	
	public static final String MKTP_PLATFORM_URL = getString("https://mktp.card-pay.example"); 	//mktp url.
	public static final String MKTP_PLATFORM_URL2 = getString("https://tmktp.card-pay.example"); //mktptest url.
	/**
	 * The base URL has no trailing slash, so each suffix starts with "/". The same holds for the
	 * DP chain.
	 */
	public static final String MKTP_PLATFORM_CMNAPI_URL = getString(MKTP_PLATFORM_URL + "/mktp/api");
	public static final String MKTP_PLATFORM_SAHUBAPI_URL = getString(MKTP_PLATFORM_URL + "/sahubapi");
	public static final String MKTP_PLATFORM_BNRAPI_URL = getString(MKTP_PLATFORM_URL + "/bnrapi");

	// mktp 웹뷰서비스 연결 URL
	public static final String MKTP_WEBVIEW_URL = getString("https://cal.card-pay.example");
	
	/*
	 * TMONEY/DP 서비스 API 설정
	 */
	public static final String TMONEY_DP_URL = getString("https://mobile.card-pay.example:8523");
	public static final String TMONEY_DP_API_URL = getString(TMONEY_DP_URL + "/api");
	public static final String TMONEY_DP_FRONT_URL = getString(TMONEY_DP_URL + "/front");	
	/**
	 * This is built in three steps: TMONEY_DP_URL, then "/front", then "/pointzone".
	 */
	public static final String TMONEY_DP_POINTZONE_URL = getString(TMONEY_DP_FRONT_URL + "/pointzone");

	// 푸시용서버
	public static final String TMONEY_PUSH = getString("https://push.card-pay.example:8223/");

	/**
	 * The values are in milliseconds: 15 * 1000 = 15000.
	 */
	public static final int TIMEOUT = 15 * 1000; // 15 초
	public static final int INIT_TIMEOUT = 10 * 1000; // 10 초
	/**
	 * INQ and LP share 35715, and LINK and PHONEBILL share 8089. Changing one shared number does
	 * not change its partner.
	 */
	public static final int SOLDARIX_INQ_PORT = 35715; // 핸드폰 결제 인증요청시
	public static final int SOLDARIX_AF_PORT = 35615; // 핸드폰 결제 제휴카드 인증
	public static final int SOLDARIX_PO_PORT = 35815; // 포인트 사용
	public static final int SOLDARIX_LP_PORT = 35715; // 핸드폰 결제 레지스터리만 요청
	public static final int SOLDARIX_AF_URL_PORT = 16844; // 인증 제휴카드
	
	
	public static final int SOLDARIX_AF_USER_URL_PORT = 28777; // 신용카드결제 인증 제휴카드 (credit card)  
	
	public static final int SOLDARIX_LINK_PORT = 8089;
	public static final int SOLDARIX_PHONEBILL_PORT = 8089;
	
	/**
	 * FlexPlatform 2.0의 웹뷰에서 적용될 media값. 
	 */
	public static final String FLEX_PLATFORM_MEDIA = "tmoney";
	
	public static final String TPO_SERVER = getString("https://tpo.card-pay.example/");
	/**
	 * TPO_SERVER ends with "/", so these suffixes do not start with one.
	 */
	public static final String TPO_RTDATA_URL = getString(TPO_SERVER + "rtDataSend.tpo");
	public static final String TPO_POLLING_TIME_URL = getString(TPO_SERVER + "rtTpoPollingInfo.tpo");
	
	public static final String TMONEY_OTA_URL = getString("https://ota.card-pay.example/OTAonline/HttpReceiverNewFLB.mcinfb");
	
	public static final String TMONEY_ENABLE_URL = getString("https://cal.card-pay.example/event/190730/images/con_top.png");
	
	public static final String TMONEY_POINT_SHARE_KAKAO = getString("https://m.naver.com");
	
	public static final String TMONEY_PREPAID_CONVERSION = getString("https://cal.card-pay.example/event/170601/170601.html");
	 
	public static final String TMONEY_HOMEPAGE = getString("https://pay.card-pay.example");
 
	/**
	 * Both of these equal TMONEY_HOMEPAGE.
	 */
	public static final String WEB_MEMBER_URL = getString(TMONEY_HOMEPAGE);
	public static final String WEB_INCOMING_URL = getString(TMONEY_HOMEPAGE);
		
	public static final String TNK_PID = getString("YOUR_TNK_PID"); // TNK
	public static final String IGA_PID = getString("YOUR_IGA_PID"); // IGAWorks
	public static final String FACEBOOK_PLACEMENT_ID = getString("YOUR_FACEBOOK_PLACEMENT_ID"); // FACEBOOK
																										
	/**
	 * This is an enum ordinal, so reordering EPARTNER_CODE_TYPE changes the value.
	 */
	public static final int SERVER_TYPE_APP_KEY = CodeConstants.EPARTNER_CODE_TYPE.PARTNER_CODE_KEY_REAL.ordinal();
	
	public static final String MOBILE_2_IP = getString("https://mapi.card-pay.example/"); //mobileip 2.0 연동 - real code.
	/**
	 * There is no leading slash, because MOBILE_2_IP already ends with "/". Joining the two gives
	 * a single slash.
	 */
	public static final String MOBILE_2_API = getString("api/mbgw/gwComReq");
	
	private static String getString(String value){
		return toLocal(value);
	}

	/**
	 * Points a server address at the stand-in servers of this machine: the scheme and host of a
	 * URL become the system property "tmoney.server" (default http://127.0.0.1 at the port of property "standin.port", 18080), and a bare
	 * IP becomes 127.0.0.1. Other values pass unchanged.
	 */
	public static String toLocal(String value){
		return value.replaceFirst("^https?://[^/]+", System.getProperty("tmoney.server", "http://127.0.0.1:" + Integer.getInteger("standin.port", 18080)))
				.replaceFirst("^\\d+\\.\\d+\\.\\d+\\.\\d+$", "127.0.0.1");
	}
	
	/**
	 * 버즈빌 광고용 버즈빌 앱키 및 native key
	 */
	public static final String STR_ZENVITEC_AD_APP_KEY = getString("YOUR_ZENVITEC_APP_KEY");
	public static final String STR_ZENVITEC_AD_NATIVE_KEY = getString("YOUR_ZENVITEC_APP_KEY");
	public static final String STR_ZENVITEC_AD_ATTEND_NATIVE_KEY = getString("YOUR_ZENVITEC_ATTEND_NATIVE_KEY");
	public static final String STR_ZENVITEC_AD_ATTEND_TOP_NATIVE_KEY = getString("YOUR_ZENVITEC_ATTEND_TOP_NATIVE_KEY");
	
	public static final String STR_ZENVITEC_FEED_KEY = getString("YOUR_ZENVITEC_FEED_KEY");

	/**
	 * UPS 
	 */
	public static final String UPS_SERVER = getString("https://apigwbtb.card-pay.example:5556");
	public static final String UPS_API_INSERT_KEY = getString("YOUR_UPS_API_INSERT_KEY");
	public static final String UPS_API_UPDATE_KEY = getString("YOUR_UPS_API_UPDATE_KEY");

}
