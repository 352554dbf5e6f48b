package com.obsavan.vcms.mobile.callback.type;

/**
 * 카드 정보 및 결제 기록 업데이트 결과 타입 값을 표현합니다.
 */
public enum MpaUpdateResultType {
    /** 세션 연결 실패 */
    SESSION_CONNECTION_FAIL,
    /** 내부 오류 */
    INTERNAL_ERROR,
    /** 성공 */
    SUCCESS;

    /**
     * 업데이트 결과 타입 값을 추출합니다.
     *
     * @param target 업데이트 결과 타입 값
     * @return 업데이트 결과 타입 값
     */
    public static MpaUpdateResultType find(final String target) {
        // Unknown names return null rather than a default, so handle null before switching on the
        // result.
        for (MpaUpdateResultType type : values()) {
            if (target.equals(type.name())) {
                return type;
            }
        }

        return null;
    }
}
