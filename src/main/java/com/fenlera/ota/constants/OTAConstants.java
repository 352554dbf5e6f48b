package com.fenlera.ota.constants;

/**
 * Interface fields are implicitly public static final. Constant values are inlined into callers,
 * so a change needs those callers recompiled.
 */
public interface OTAConstants {
    /** 서버 반환값 OTA 성공 코드 */
    public static final String SUCCESS_RST_CD = "1";
    /** 자격업데이트 상태 */
    public final static int ISR_INF_INQR_C = 1;
    /** 카드상품 내역 상세 */
    public final static int RQST_CRD_PRD_IN = 2;
    /** 자격발급요청 */
    public final static int ISSU_REQ_C = 3;
    /** 자격발급행위 */
    public final static int ISSU_ACT_C = 4;
    /** 세션데이터처리 */
    public final static int SESS_DTA_PRCG_C = 5;
    /** 앱,버전확인 */
    public final static int APP_VER_CFM_C = 6;
    /** 카드속성설정 */
    public final static int TLCM_INF_MNG_C = 9;
    /** 인증서세션ID 생성요청 */
    public final static int CERT_REQ_PR = 13;
    /** Appserver 와 Tms-Server 간의 SP ID */
    public final static String SP_ID = "doz01";
    /** Tmoney 교통카드 전신망 서비스 ID */
    public final static String TLCN_SERV_ID = "OTA";
    /**
     * Sixteen zeros, matching CARD_NO_LEN in OTAPacketConstants.
     */
    public final static String NONE_CARD_NO = "0000000000000000";
    /** 카드발급 메이저 상태값 - 00-초도상태 */
    public static final String CYCL_EMAJOR_CARD_MANUFACTURE_STATUS = "00";    // 제조
    /** 카드발급 메이저 상태값 - 01-발급 */
    public static final String CYCL_EMAJOR_CARD_NITIALIZE_STATUS = "01";   // 초기화
    /** 카드발급 메이저 상태값 - 03-개인화 */
    public static final String CYCL_EMAJOR_CARD_PERSONALIZATION_STATUS = "03";   // 개인화
    /** 카드발급 메이저 상태값 - 07-활성화 */
    public static final String CYCL_EMAJOR_CARD_ACTIVE_STATUS = "07";   // 활성화
}
