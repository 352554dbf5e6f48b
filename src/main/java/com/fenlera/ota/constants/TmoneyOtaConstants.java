package com.fenlera.ota.constants;

/**
 * Success is 200 and errors are negative multiples of 1000. TMONEY_APP_EXIT is 0, distinct from
 * both.
 */
public interface TmoneyOtaConstants {


    /** 성공 */
    final int TMONEY_OTA_SUCCESS = 200;

    /** OTA 앱의 종료코드 */
    final int TMONEY_APP_EXIT = 0;

    /** USIM CARD ,TsM-Server간에 교환 된 전문의 처리 결과가 Error인 경우 */
    final int TMONEY_OTA_USIM_ERROR = -1000;

    /** 네트웤크(HTTP)접속에 실패 한 경우 */
    final int TMONEY_OTA_NETWORK_ERROR = -3000;

    /** OTA 예외상황 */
    final int TMONEY_OTA_EXCEPTION = -2000;

    /** 프로그램 코드 에러 */
    final int TMONEY_OTA_APP_CODE_ERROR = -4000;

    /** APP TMONEY ST ID */
    final String ST_ID = "ODk2MDA4ODc1MjcyMzc1";

    /** APP KEY */
    final String APP_KEY = "YOUR_APP_KEY";

    final String TMONEY_AID = "D4100000030001";
}
