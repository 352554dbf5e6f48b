package com.obsavan.vcms.mobile.callback.type;

public enum CardState {
    ACTIVE,
    SUSPENDED,
    BLOCKED;

    /**
     * 카드 상태값을 추출합니다.
     *
     * @param target 카드 상태값
     * @return 카드 상태, 일치하는 값이 없으면 null
     */
    public static CardState find(final String target) {
        // Case-sensitive match on the constant name; an unknown string returns null and a null
        // target throws NullPointerException.
        for (CardState type : values()) {
            if (target.equals(type.name())) {
                return type;
            }
        }

        return null;
    }
}
