package com.obsavan.vcms.mobile.callback.type;

/**
 * 월렛 등록 결과 타입 값을 표현합니다.
 */
public enum MpaRegistrationResultType {
    EMPTY_WALLET_ID,
    EMPTY_ACTIVATION_CODE,
    ACTIVATION_FAILED;

    /**
     * 월렛 등록 결과 타입 값을 추출합니다.
     *
     * @param target 월렛 등록 결과 타입 값
     * @return 월렛 등록 결과 타입
     */
    public static MpaRegistrationResultType find(final String target) {
        // Exact, case-sensitive name match; an unrecognized value returns null and a null target
        // throws NullPointerException.
        for (MpaRegistrationResultType type : values()) {
            if (target.equals(type.name())) {
                return type;
            }
        }

        return null;
    }
}
