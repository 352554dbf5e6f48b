/*
 * Result of initializing for payment, carrying the code and message from MpaResultImpl plus a
 * balance string that stays null when the two-argument constructor is used.
 */
package com.obsavan.vcms.mobile.zeros.card.impl;

import com.obsavan.vcms.mobile.result.MpaInitializeForPaymentResult;

public class MpaInitializeForPaymentResultImpl extends MpaResultImpl implements MpaInitializeForPaymentResult {
	private String balance;
	
	public MpaInitializeForPaymentResultImpl(int resultCode, String resultMessage) {
		super(resultCode, resultMessage);
		this.resultCode = resultCode;
	}
	
	public MpaInitializeForPaymentResultImpl(int resultCode, String resultMessage, String balance) {
		super(resultCode, resultMessage);
		this.resultCode = resultCode;
		this.balance = balance;
	}
	
	@Override
	public String getBalance() {
		return balance;
	}
}
