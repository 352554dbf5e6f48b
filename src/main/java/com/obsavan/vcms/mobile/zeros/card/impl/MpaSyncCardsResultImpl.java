/*
 * Card synchronization result carrying an MpaInfo and a CardInfo list beside the code and message
 * of MpaResultImpl. The cards can be passed either as a List or as an array.
 */
package com.obsavan.vcms.mobile.zeros.card.impl;

import com.obsavan.vcms.mobile.card.CardInfo;
import com.obsavan.vcms.mobile.entity.MpaInfo;
import com.obsavan.vcms.mobile.result.MpaSyncCardsResult;

import java.util.Arrays;
import java.util.List;

public class MpaSyncCardsResultImpl extends MpaResultImpl implements MpaSyncCardsResult {
	private MpaInfo mpaInfo;
	private List<CardInfo> cardInfoList;

	public MpaSyncCardsResultImpl(int resultCode, String resultMessage) {
		super(resultCode, resultMessage);
	}

	/**
	 * The List reference is stored as given, so later changes the caller makes to it show through
	 * getCardInfoList.
	 */
	public MpaSyncCardsResultImpl(int resultCode, String resultMessage, MpaInfo mpaInfo, List<CardInfo> cardInfoList) {
		super(resultCode, resultMessage);
		this.mpaInfo = mpaInfo;
		this.cardInfoList = cardInfoList;
	}

	/**
	 * Both four-argument constructors take a reference last, so a bare null there is ambiguous and
	 * does not compile unless cast to List or CardInfo[]; a null array leaves the list null.
	 */
	public MpaSyncCardsResultImpl(int resultCode, String resultMessage, MpaInfo mpaInfo, CardInfo[] cardInfoArray) {
		super(resultCode, resultMessage);
		this.mpaInfo = mpaInfo;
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
