package com.fenlera.ota.constants;

/**
 * TmoneyServiceMsg matches these as decimal strings, e.g. 20 as "20". Codes it does not list, such
 * as 54, 1000 and 1001, get its unknown-error message.
 */
public interface OTAErrors {
    /** 완료 성공 */
    final int RESULT_SUCCESS = 0;
    /** 에러 USIM 연결 */
    final int RESULT_ERROR_UNKNOWN = 10;
    /** 에러 자격 잔액 초과 */
    final int RESULT_ERROR_USIM_BALANCE_OVER = 20;
    /** 에러 자격 선택 */
    final int RESULT_ERROR_USIM_SELECT = 21;
    /** 정보 변경됨 - MF 선택 바로 실행 */
    final int RESULT_ERROR_USIM_BALANCE = 22;
    /** 정보 변경됨 - 해지(DF종족권한) 바로 실행 */
    final int RESULT_ERROR_USIM_INIT_LOAD = 23;
    /** 정보 변경됨 - 충전(DF종족권한) 바로 실행 */
    final int RESULT_ERROR_USIM_LOAD = 24;
    /** 정보 변경됨 - 충전 초기화(DF종족권한) 바로 실행 */
    final int RESULT_ERROR_USIM_INIT_PURCHASE = 25;
    /** 정보 변경됨 - 충전(발급주권) 바로 실행 */
    final int RESULT_ERROR_USIM_PURCHASE = 26;
    /** 정보 변경됨 - 충전 초기화(발급주권) 바로 실행 */
    final int RESULT_ERROR_USIM_INIT_PARAM = 27;
    /**
     * Like 10, 21 to 24 and 27, codes 28 and 29 all map to the same not-recognized message.
     */
    final int RESULT_ERROR_USIM_INIT_UNLOAD = 28;
    final int RESULT_ERROR_USIM_UNLOAD = 29;
    /** 정보 변경됨 - Status Word Error 바로 실행 */
    final int RESULT_ERROR_USIM_SW = 30;
    /** 자격서비스 정보 생성 */
    final int RESULT_ERROR_USIM_CREAT = 31;
    /** 채널 오픈실패 */
    final int RESULT_ERROR_USIM_CHANNEL = 32;
    /** 에러 - 전문 생성 오류 */
    final int RESULT_ERROR_SERVER = 500;
    /** 에러 - Server Connection */
    final int RESULT_ERROR_SERVER_IOEXCEPTION = 52;
    final int RESULT_ERROR_UNSUPPORTED_ENCODING_EXCEPTION = 53;
    final int RESULT_ERROR_CLIENT_PROTOCOL_EXCEPTION = 54;

    final int RESULT_ERROR_GIFT_MONTH_LIMIT = 1000;
    final int RESULT_ERROR_GIFT_MISSED_LIST = 1001;
}
