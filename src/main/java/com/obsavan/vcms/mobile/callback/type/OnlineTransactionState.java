package com.obsavan.vcms.mobile.callback.type;

/**
 * 온라인 결제 처리 결과 상태를 표현합니다.
 */
public enum OnlineTransactionState {
    COMPLETED,
    INCOMPLETED;

    /**
     * 온라인 거래 상태값을 추출합니다.
     *
     * @param target 거래 상태값
     * @return 거래 상태, 일치하는 값이 없으면 null
     */
    public static OnlineTransactionState find(final String target) {
        // INCOMPLETED must be matched exactly as spelled; any other spelling or casing returns
        // null.
        for (OnlineTransactionState type : values()) {
            if (target.equals(type.name())) {
                return type;
            }
        }

        return null;
    }
}
