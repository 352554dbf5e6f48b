package com.obsavan.vcms.mobile.card;

/**
 * PIN 입력 타입을 표현합니다.
 */
public enum MpaPinType {
    /**
     * 카드 PIN
     */
    CARD_PIN,
    /**
     * 월렛 PIN
     */
    WALLET_PIN,
    /**
     * PIN 입력 지원하지 않음
     */
    NOT_SUPPORT;


    /**
     * toString returns name(), so find(type.toString()) returns the same constant for every value.
     */
    public static MpaPinType find(final String target) {
        for (MpaPinType type : values()) {
            if (target.equals(type.name())) {
                return type;
            }
        }

        return null;
    }

    @Override
    public String toString() {
        return name();
    }
}
