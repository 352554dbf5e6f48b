/*
 * Receives contactless transaction events: the card is ready, cardholder verification is needed
 * with PIN details, the transaction completes with a tap log, or it fails with an error code.
 */
package com.obsavan.vcms.mobile.common;

import com.obsavan.vcms.mobile.card.CardInfo;

public interface ContactlessTransactionListener {
    void onContactlessReady(final CardInfo cardInfo);
    void onContactlessTransactionCVMRequired(final int cvmType, final String paymentNumber, final int pinDigits);
    void onContactlessTransactionCompleted(final ContactlessLog tapLog);
    void onContactlessFailed(final int errorCode);
}
