package com.obsavan.vcms.mobile.card;

import com.obsavan.vcms.mobile.entity.TransactionType;

/**
 * Amount, balance, counter and date-time are Strings, so parse them before comparing or doing
 * arithmetic; string order differs from numeric order.
 */
public interface PaymentRecord {
    String getTransactionCode();            // 거래내역 고유번호
    String getTransactionCounter();         // 거래카운터(ATC)
    String getTransactionDateTime();        // 거래일시
    String getBalance();                    // 카드 잔액
    TransactionType getTransactionType();   // 거래 구분
    String getAmount();                     // 거래금액
    String getStan();                       // TrRecord use.
    String getTrpc();                       // TR provider ID(TRSP사업자의 ID)
    String getTrqc();                       // TR TRSP center ID(TRSP사업 센터의 ID)
}
