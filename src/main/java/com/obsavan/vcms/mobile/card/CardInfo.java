/*
 * Read-only view of one card: its identifiers, alias, balance, product type, state, CVC, last
 * update time and the list of its payment records.
 */
package com.obsavan.vcms.mobile.card;

import com.obsavan.vcms.mobile.callback.type.CardState;

import java.util.Date;
import java.util.List;

public interface CardInfo {
    String getUserCode();
    String getCardAlias();
    String getBalance();
    ProductType getProductType();
    String getProductId();
    CardState getCardState();
    String getCardReferenceId();        // 카드 참조 ID
    String getCardCvc();                // 카드 CVC
    String getCardId();                 // 카드번호
    Date getUpdateDateTime();           // 갱신 일시

    List<PaymentRecord> getPaymentRecordList();

    /**
     * Redeclaring toString here does not force implementors to override it, because Object already
     * supplies one.
     */
    @Override
    String toString();

}
