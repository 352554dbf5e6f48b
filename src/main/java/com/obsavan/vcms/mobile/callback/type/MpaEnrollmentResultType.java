package com.obsavan.vcms.mobile.callback.type;

/**
 * 카드 등록 결과 타입 값을 표현합니다.
 */
public enum MpaEnrollmentResultType {

    /** 성공 */
    SUCCESS,
    /** MPA가 초기화되지 않음 */
    MPA_NOT_INITIALIZED,
    /** 카드 정보가 빈 값임 */
    EMPTY_CARD_REFERENCE_ID,
    /** 카드 활성화 코드가 빈 값임 */
    EMPTY_CARD_ACTIVATION_CODE,
    /** 애플리케이션 프로바이더 ID가 빈 값임 */
    EMPTY_CARD_EP_ID,
    /** 결제 수단 플랫폼 계정 정보가 빈 값임 */
    EMPTY_CARD_PURSE_INFO_ID,
    /** 카드 활성화 코드가 일치하지 않음 */
    ACTIVATION_CODE_FAILED,
    /** 카드 활성화 코드 시도 횟수 초과 */
    ACTIVATION_CODE_TRY_EXCEEDED,
    /** 세션 연결 실패 */
    SESSION_CONNECTION_FAILED,
    /** 동일한 카드 사용자 정보를 처리 중임 */
    DUPLICATED_REQUEST,
    /** SDK_BUSY */
    SDK_BUSY;

    /**
     * 등록 결과 타입 값을 추출합니다.
     *
     * @param target 등록 결과 타입 값
     * @return 등록 결과 타입
     */
    public static MpaEnrollmentResultType find(final String target) {
        // Matches the exact constant name, case-sensitively, so "success" yields null. A null
        // target throws NullPointerException from equals. Renaming a constant makes callers
        // sending the old string get null.
        for (MpaEnrollmentResultType type : values()) {
            if (target.equals(type.name())) {
                return type;
            }
        }

        return null;
    }
}
