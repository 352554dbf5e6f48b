package com.garsato.constants;

/**
 * Tooltip IDs are kept as numeric strings, e.g. "1001", not ints.
 */
public interface PayTooTipConstants {
    // 메인 CI 정보 (이름, 생년월일, 성별 ..)
    String PAY_TOOLTOP_CI_INFO = "1001";

    /** PAY 메인 카드번호 설정*/
    String PAY_TOOLTOP_MAIN_CARD_INFO = "1022";

    /** PAY QR(바코드) 표시 아이콘*/
    String PAY_TOOLTOP_QR = "1024";
}
