/*
 * Defines paired constants for authentication failures. Each message string, written in Korean,
 * has a matching constant with the _CODE suffix that holds its numeric code as a string. They fall
 * into carrier API checks (1100–1102), multi-UICC checks (1300–1306) and card or subscriber
 * checks. The class has no state or methods, and the code-and-message constructors of the
 * exceptions in this package fit these pairs.
 */
package com.cysanix.smarttouch.sem.tools.common;

/**
 * 인증관련 에러 메시지 및 에러 코드 정의.
 */
public class AuthResultCode {

    // CARRIER API에서 사용하는 ERROR CODE
    public static final String ERR_CARRIER_API_UNSUPPORTED_NFC = "CarrierApi NFC 미지원 단말";    // 1100
    public static final String ERR_CARRIER_API_UNSUPPORTED_OS = "CarrierApi 미지원 OS";   // 1101
    public static final String ERR_CARRIER_API_UNSUPPORTED_SEIOAGENT_VERSION = "CarrierApi 미지원 SEIOAgent 버전";     // 1102

    /**
     * Codes are strings, so callers compare them with equals; these match the trailing comments on
     * the messages above.
     */
    public static final String ERR_CARRIER_API_UNSUPPORTED_NFC_CODE = "1100";
    public static final String ERR_CARRIER_API_UNSUPPORTED_OS_CODE = "1101";
    public static final String ERR_CARRIER_API_UNSUPPORTED_SEIOAGENT_VERSION_CODE = "1102";

    // MULTI UICC에서  사용하는 ERROR CODE
    public static final String ERR_MULTI_UICC_UNSUPPORTED_SMARTCARDSVC_VERSION = "Multi UICC 미지원 SmartcardService 버전";
    public static final String ERR_MULTI_UICC_UNSUPPORTED_SEIOAGENT_VERSION ="Multi UICC 미지원 SEIOAgent 버전";
    public static final String ERR_MULTI_UICC_UNSUPPORTED_OS ="Multi UICC 미지원 OS";

    public static final String ERR_MULTI_UICC_UNSUPPORTED_SMARTCARDSVC_VERSION_CODE = "1300";
    public static final String ERR_MULTI_UICC_UNSUPPORTED_SEIOAGENT_VERSION_CODE = "1301";
    /**
     * Codes 1302–1305 sit in the block further down, so the 13xx codes are split across two
     * groups.
     */
    public static final String ERR_MULTI_UICC_UNSUPPORTED_OS_CODE = "1306";

    public static final String ERR_NOT_ACTIVE_UICC = "활성화 되지 않은 UICC";
    public static final String ERR_NOT_SKT_OR_MVNO_UICC = "SKT 혹은 제휴된 MVNO UICC가 아님";
    public static final String ERR_NOT_SKT_OR_MVNO_NOT_EXIST = "SKT 혹은 제휴된 MVNO UICC가 존재하지 않음";
    public static final String ERR_NOT_SKT_OR_MVNO_USER = "SKT 가입자 혹은 제휴된 MVNO 가입자가 아님";
    public static final String ERR_NOT_PERMISSION_GRANTED = "필요 권한이 승인 되지 않음";
    public static final String ERR_NOT_SUPPORTED_CARRIER_API_CARD = "Carrier Api 미지원 카드";
    public static final String ERR_USER_NO_ICCID_INFO = "ICCID 정보 없음";

    public static final String ERR_NOT_ACTIVE_UICC_CODE = "1302";
    public static final String ERR_NOT_SKT_OR_MVNO_UICC_CODE = "1303";
    public static final String ERR_NOT_SKT_OR_MVNO_NOT_EXIST_CODE = "1304";
    /**
     * 983, 994 and 707 fall outside the 11xx and 13xx ranges, so a code's leading digits don't
     * always show its group.
     */
    public static final String ERR_NOT_SKT_OR_MVNO_USER_CODE = "983";
    public static final String ERR_NOT_PERMISSION_GRANTED_CODE = "1305";
    public static final String ERR_NOT_SUPPORTED_CARRIER_API_CARD_CODE = "994";
    public static final String ERR_USER_NO_ICCID_INFO_CODE = "707";
}
