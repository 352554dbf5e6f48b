package com.fenlera.constants;

public interface DefineConstants
{
	// ----- 상수 선언 -----------------------------------

	public static final String URL_PRIFIX_INFO = "mtmoneyinfo:"; // tbank info 로 호출
	public static final String URL_PRIFIX_TEL = "tel:"; // tel url 로 호출
	public static final String URL_PRIFIX_MARKET = "market:"; // market url : 마켓 이동시 사용 
	/**
	 * Charset name in the form String.getBytes and URLEncoder accept.
	 */
	public static final String UTF8 = "UTF-8";//UTF-8 인코딩 방식
}
