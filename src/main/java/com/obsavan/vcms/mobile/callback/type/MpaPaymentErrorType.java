package com.obsavan.vcms.mobile.callback.type;

/**
 * 결제 어플리케이션 오류를 표현합니다.
 */
public enum MpaPaymentErrorType {
    /** 0 - 에러 없음 */
    NO_ERROR,
    /** 1 - Wallet 에서 사용할 수 있는 결제카드가 없음 */
    NO_KEYS_AVAILABLE,
    /** 2 - 결제 제한시간 초과 */
    PAYMENT_TIME_OUT,
    /** 3 - 결제 취소 */
    PAYMENT_ABORTED,
    /** 4 - 단말이 NFC지원되지 않음 */
    DEVICE_NOT_SUPPORT_NFC,
    /** 5 - 카드 활성화 실패 */
    CARD_ACTIVATION_FAILED,
    /** 6 - 단말이 변조된 환경임 */
    DEVICE_TAMPER_DETECTED,
    /** 7 - 네트워크 연결 오류 */
    NETWORK_ERROR,
    /** 8 - 지원되지 않는 거래 타입 */
    INVALID_TRANSACTION_TYPE,
    /** 9 - SDK_BUSY*/
    SDK_BUSY;

    /**
     * 결제 관련 오류 타입을 추출합니다.
     *
     * @param target 결제 관련 오류 타입 값
     * @return 결제 관련 오류 열거형 값
     */
    public static MpaPaymentErrorType find(final String target) {
        // Lookup is by name, not by the numbers 0 to 9 above. Those numbers follow declaration
        // order, so inserting a constant mid-list makes ordinal() disagree with them.
        for (MpaPaymentErrorType type : values()) {
            if (target.equals(type.name())) {
                return type;
            }
        }

        return null;
    }
}
