/*
 * Transaction history result that holds the history entries as a list beside the code and message
 * of MpaResultImpl.
 */
package com.obsavan.vcms.mobile.zeros.card.impl;

import com.obsavan.vcms.mobile.entity.TransactionHistory;
import com.obsavan.vcms.mobile.result.MpaTransactionHistoryResult;

import java.util.Arrays;
import java.util.List;

public class MpaTransactionHistoryResultImpl extends MpaResultImpl implements MpaTransactionHistoryResult {
	private List<TransactionHistory> transactionHistoryList;

	public MpaTransactionHistoryResultImpl(int resultCode, String resultMessage) {
		super(resultCode, resultMessage);
		this.resultCode = resultCode;
	}

	public MpaTransactionHistoryResultImpl(int resultCode, String resultMessage, TransactionHistory[] transactionHistoryArray) {
		super(resultCode, resultMessage);
		this.resultCode = resultCode;
		// A null array, or the two-argument constructor, leaves the list null, so
		// getTransactionHistory returns null rather than an empty list; otherwise Arrays.asList
		// wraps the array without copying it into a fixed-size list.
		if (transactionHistoryArray != null) {
			this.transactionHistoryList = Arrays.asList(transactionHistoryArray);
		}
	}

	@Override
	public List<TransactionHistory> getTransactionHistory() {
		return transactionHistoryList;
	}
}
