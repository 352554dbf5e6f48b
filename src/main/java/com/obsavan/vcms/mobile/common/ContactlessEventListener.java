package com.obsavan.vcms.mobile.common;

/**
 * Carries no data; it only marks when a payment starts and when a contactless payment ends.
 */
public interface ContactlessEventListener {
    // 결제 시작 시 호출됨
    void onActivatePayment();
    // Contactless 결제 종료 시 호출됨
    void onFinishPayment();
}
