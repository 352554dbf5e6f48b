/*
 * Result of an online payment: on top of the code and message held by MpaResultImpl it carries an
 * OnlineTransactionState and TransactionResponseData. The two-argument constructor leaves both
 * null, so both getters return null for such a result; the four-argument form stores them as
 * given.
 */
package com.obsavan.vcms.mobile.zeros.card.impl;

import com.obsavan.vcms.mobile.callback.type.OnlineTransactionState;
import com.obsavan.vcms.mobile.entity.TransactionResponseData;
import com.obsavan.vcms.mobile.result.MpaOnlinePaymentResult;

public class MpaOnlinePaymentResultImpl extends MpaResultImpl implements MpaOnlinePaymentResult {
	private OnlineTransactionState onlineTransactionState;
	private TransactionResponseData transactionResponseData;
	
	public MpaOnlinePaymentResultImpl(int resultCode, String resultMessage) {
		super(resultCode, resultMessage);
		this.resultCode = resultCode;
	}
	
	public MpaOnlinePaymentResultImpl(int resultCode, String resultMessage, OnlineTransactionState onlineTransactionState, TransactionResponseData transactionResponseData) {
		super(resultCode, resultMessage);
		this.resultCode = resultCode;
		this.onlineTransactionState = onlineTransactionState;
		this.transactionResponseData = transactionResponseData;
	}

	@Override
	public OnlineTransactionState getOnlineTransactionState() {
		return onlineTransactionState;
	}
	
	@Override
	public TransactionResponseData getTransactionResponseData() {
		return transactionResponseData;
	}
}
