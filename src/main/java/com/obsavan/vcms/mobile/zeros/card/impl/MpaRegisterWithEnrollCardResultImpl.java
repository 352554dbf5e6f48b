/*
 * Result of registering with card enrollment in one step, holding an MpaInfo and a CardInfo beside
 * the code and message of MpaResultImpl. With the two-argument constructor both stay null, and
 * each constructor also writes the inherited resultCode field directly after calling super.
 */
package com.obsavan.vcms.mobile.zeros.card.impl;

import com.obsavan.vcms.mobile.card.CardInfo;
import com.obsavan.vcms.mobile.entity.MpaInfo;
import com.obsavan.vcms.mobile.result.MpaRegisterWithEnrollCardResult;

public class MpaRegisterWithEnrollCardResultImpl extends MpaResultImpl implements
		MpaRegisterWithEnrollCardResult {
	private MpaInfo mpaInfo;
	private CardInfo cardInfo;
	
	public MpaRegisterWithEnrollCardResultImpl(int resultCode, String resultMessage) {
		super(resultCode, resultMessage);
		this.resultCode = resultCode;
	}
	
	public MpaRegisterWithEnrollCardResultImpl(int resultCode, String resultMessage, MpaInfo mpaInfo, CardInfo cardInfo) {
		super(resultCode, resultMessage);
		this.resultCode = resultCode;
		this.mpaInfo = mpaInfo;
		this.cardInfo = cardInfo;
	}

	@Override
	public CardInfo getCardInfo() {
		return cardInfo;
	}
	
	@Override
	public MpaInfo getMpaInfo() {
		return mpaInfo;
	}
}
