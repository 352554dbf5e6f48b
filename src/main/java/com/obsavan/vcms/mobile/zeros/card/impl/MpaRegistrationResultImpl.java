/*
 * Registration result carrying an MpaInfo and an optional CardInfo list beside the code and
 * message of MpaResultImpl. The four-argument constructor delegates to the three-argument one for
 * code, message and MpaInfo, then adds the card list.
 */
package com.obsavan.vcms.mobile.zeros.card.impl;

import com.obsavan.vcms.mobile.card.CardInfo;
import com.obsavan.vcms.mobile.entity.MpaInfo;
import com.obsavan.vcms.mobile.result.MpaRegistrationResult;

import java.util.Arrays;
import java.util.List;

public class MpaRegistrationResultImpl extends MpaResultImpl implements MpaRegistrationResult {
	private MpaInfo mpaInfo;
	private List<CardInfo> cardInfoList;

	public MpaRegistrationResultImpl(int resultCode, String resultMessage) {
		super(resultCode, resultMessage);
		this.resultCode = resultCode;
	}

	public MpaRegistrationResultImpl(int resultCode, String resultMessage, MpaInfo mpaInfo) {
		super(resultCode, resultMessage);
		this.resultCode = resultCode;
		this.mpaInfo = mpaInfo;
	}

	public MpaRegistrationResultImpl(int resultCode, String resultMessage, MpaInfo mpaInfo, CardInfo[] cardInfoArray) {
		this(resultCode, resultMessage, mpaInfo);
		// A null array leaves cardInfoList null, so getCardInfoList returns null rather than an
		// empty list; Arrays.asList gives a fixed-size list backed by the array.
		if (cardInfoArray != null) {
			this.cardInfoList = Arrays.asList(cardInfoArray);
		}
	}

	@Override
	public List<CardInfo> getCardInfoList() {
		return cardInfoList;
	}

	@Override
	public MpaInfo getMpaInfo() {
		return mpaInfo;
	}
}
