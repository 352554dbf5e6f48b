/*
 * Online payment outcome that pairs an OnlineTransactionState with the parsed
 * TransactionResponseData, alongside the base result code and message.
 */
package com.obsavan.vcms.mobile.result;

import com.obsavan.vcms.mobile.callback.type.OnlineTransactionState;
import com.obsavan.vcms.mobile.entity.TransactionResponseData;

public interface MpaOnlinePaymentResult extends MpaResult
{
    OnlineTransactionState getOnlineTransactionState();
    
    TransactionResponseData getTransactionResponseData();
}
