package com.obsavan.vcms.mobile.callback.type;

/**
 * 환경변경 처리 결과입니다.
 */
public enum MpaEnvironmentChangeResultType {
    /** 00	처리 성공 */
    SUCCESS,
    /** 01	MPA 초기화되지 않음 */
    MPA_NOT_INITIALIZED,
    /** 02	세션 연결 실패 */
    SESSION_CONNECTION_FAIL,
    /** 03	기타 사유 */
    OTHER_ERROR;

    /**
     * 환경변경 처리 결과 타입을 추출합니다.
     *
     * @param target 환경변경 처리 결과 값
     * @return 환경변경 처리 결과 타입
     */
    public static MpaEnvironmentChangeResultType find(final String target) {
        // Matches names only, so the codes "00" to "03" noted above return null here.
        for (MpaEnvironmentChangeResultType type : values()) {
            if (target.equals(type.name())) {
                return type;
            }
        }

        return null;
    }
}
