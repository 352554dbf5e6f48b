package com.garsato.constants;

/**
 * These are keys into the preferences file named by PREF_PAY. Renaming a key leaves data saved
 * under the old key unread. Read each key with the type it was written with, because
 * SharedPreferences throws ClassCastException otherwise.
 */
public interface PayPreferenceConstants {
    String PREF_PAY = "pref.pay";

    String PREF_PAY_SETTINGS_STR_SPAY = "spayMobile";

    String PREF_PAY_CARD_STR_MASTER_SVR_DVS_CD = "masterSvrDvsCd"; // 서버구분코드
    String PREF_PAY_CARD_STR_MASTER_NUM = "masterCardNum"; // 가상카드
    String PREF_PAY_CARD_STR_MASTER_RFRN_ID = "masterVirtCardRfrnId"; // 가상카드 일련번호
    String PREF_PAY_CARD_STR_MASTER_ORG_MASKNO = "masterOrgMaskNo"; // 계좌/카드 번호
    String PREF_PAY_CARD_STR_MASTER_ORG_NAME = "masterOrgName"; // 계좌/카드 이름
    String PREF_PAY_CARD_STR_MASTER_ORG_TYPE = "masterOrgType"; // 카드 타입
    String PREF_PAY_CARD_STR_MASTER_BALANCE = "masterBalance"; // 잔액

    // 사용자 관련 쉐어드
    String PREF_PAY_USER_STR_MEMBER_SNO = "tmpyMbrsSno"; // 멤버쉽 일련번호
	String PREF_PAY_USER_STR_TEMP_MEMBER_SNO = "tmepTmpyMbrsSno"; // 임시 멤버쉽 일련번호
	String PREF_PAY_USER_BOOL_USER_FRGN = "prsnAuthFrgnYn"; // 내외국인 구분
	String PREF_PAY_USER_INT_USER_AGE = "intlAge"; // 국제나이
    String PREF_PAY_USER_STR_USER_NAME = "mbrsNm"; // 고객명
    String PREF_PAY_USER_STR_USER_BIRTH = "mbrsBrdt"; // 생년월일
    String PREF_PAY_USER_STR_USER_GENDER = "gndrCd"; // 성별
    String PREF_PAY_USER_STR_MOBILE_NUM = "mbrsMbphNo"; // 휴대폰 번호
    String PREF_PAY_USER_STR_LOGIN_TOKEN = "lgnToken"; // 로그인 토큰
    String PREF_PAY_USER_STR_TOKEN_VAL = "tknVal"; // 토큰 값
    String PREF_PAY_USER_STR_USER_MKTP_NO = "mbrMngNo"; // 회원 관리번호
    String PREF_PAY_USER_STR_DEVICE_ID = "deviceId"; // 디바이스 일련번호

    String PREF_PAY_APP_INSTANCE_ID = "appInstanceId"; // 앱 인스턴스 ID

    // VCMS SDK 키 쉐어드
    String PREF_PAY_CARD_STR_VCMS_SP_DI = "vcmsSdkSpID";
    String PREF_PAY_CARD_STR_VCMS_PAY_PRODUCT_ID = "vcmsSdkPayProductID";
    String PREF_PAY_CARD_STR_VCMS_APP_KEY = "vcmsSdkAppKey";
}
