/*
 * Card update result adding a user code to the code and message of MpaResultImpl; the two-argument
 * constructor leaves the user code null.
 */
package com.obsavan.vcms.mobile.zeros.card.impl;

import com.obsavan.vcms.mobile.result.MpaUpdateCardResult;

public class MpaUpdateCardResultImpl extends MpaResultImpl implements
		MpaUpdateCardResult {
	private String userCode;

	public MpaUpdateCardResultImpl(int resultCode, String resultMessage) {
		super(resultCode, resultMessage);
	}

	public MpaUpdateCardResultImpl(int resultCode, String resultMessage, String userCode) {
		super(resultCode, resultMessage);
		this.userCode = userCode;
	}

	@Override
	public String getUserCode() {
		return userCode;
	}

	/**
	 * resultMessage is left out; for example code 0 and user code "A1" give
	 * MpaUpdateCardResultImpl{resultCode=0, userCode=A1}.
	 */
	@Override
	public String toString() {
		return "MpaUpdateCardResultImpl{" +
					"resultCode=" + resultCode +
					", userCode=" + userCode +
					'}';
	}
}
