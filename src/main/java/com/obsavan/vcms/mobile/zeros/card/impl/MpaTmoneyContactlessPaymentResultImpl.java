/*
 * Result of a Tmoney contactless payment that does not extend MpaResultImpl: it implements the
 * result interface itself and stores its own result code. The first constructor records a payment
 * error type; the other two set the error type to NO_ERROR and carry a balance, and the longest
 * also carries amount, transaction type and a transaction record.
 */
package com.obsavan.vcms.mobile.zeros.card.impl;

import com.obsavan.vcms.mobile.callback.type.MpaPaymentErrorType;
import com.obsavan.vcms.mobile.entity.TransactionType;
import com.obsavan.vcms.mobile.result.MpaTmoneyContactlessPaymentResult;

public class MpaTmoneyContactlessPaymentResultImpl implements MpaTmoneyContactlessPaymentResult {
	private int resultCode;
	private MpaPaymentErrorType paymentErrorType;
	private String balance;
	private String amount;
	private TransactionType transactionType;
	private String transRecord;

	/**
	 * Balance, amount, transaction type and record all stay null in this form.
	 */
	public MpaTmoneyContactlessPaymentResultImpl(int resultCode, MpaPaymentErrorType paymentErrorType) {
		this.resultCode = resultCode;
		this.paymentErrorType = paymentErrorType;
	}

	public MpaTmoneyContactlessPaymentResultImpl(int resultCode, String balance) {
		this.resultCode = resultCode;
		this.balance = balance;
		this.paymentErrorType = MpaPaymentErrorType.NO_ERROR;
	}

	public MpaTmoneyContactlessPaymentResultImpl(int resultCode, String balance, String amount,
			TransactionType transactionType, String transRecord) {
		this.resultCode = resultCode;
		this.balance = balance;
		this.amount = amount;
		this.transactionType = transactionType;
		this.transRecord = transRecord;
		this.paymentErrorType = MpaPaymentErrorType.NO_ERROR;
	}

	@Override
	public String getBalance() {
		return balance;
	}

	@Override
	public int getResultCode() {
		return resultCode;
	}

	/**
	 * No message is stored, so this returns null whichever constructor was used.
	 */
	@Override
	public String getResultMessage() {
		return null;
	}

	@Override
	public MpaPaymentErrorType getResultType() {
		return paymentErrorType;
	}

	@Override
	public String getTransRecord() {
		return transRecord;
	}

	@Override
	public String getTransactionAmount() {
		return amount;
	}

	@Override
	public TransactionType getTransactionType() {
		return transactionType;
	}
}
