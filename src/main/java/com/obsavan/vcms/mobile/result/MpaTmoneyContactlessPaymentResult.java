/*
 * Contactless payment outcome that adds balance, transaction type, amount and transaction record
 * to the payment error type.
 */
package com.obsavan.vcms.mobile.result;

import com.obsavan.vcms.mobile.entity.TransactionType;

public interface MpaTmoneyContactlessPaymentResult extends MpaPaymentResult
{
    String getBalance();
    
    TransactionType getTransactionType();
    
    String getTransactionAmount();
    
    String getTransRecord();
}
