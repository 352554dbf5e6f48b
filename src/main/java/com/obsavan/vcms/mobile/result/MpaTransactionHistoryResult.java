/*
 * Transaction-history outcome returning a list of full TransactionHistory records.
 */
package com.obsavan.vcms.mobile.result;

import com.obsavan.vcms.mobile.entity.TransactionHistory;

import java.util.List;

public interface MpaTransactionHistoryResult extends MpaResult
{
    List<TransactionHistory> getTransactionHistory();
}
