/*
 * Implements CardInfo as a holder for one card's values, set once by the constructor and read
 * through getters, with no setters. Payment records arrive as an array and are exposed as a List.
 * toString builds a newline-separated description for display or logging.
 */
package com.obsavan.vcms.mobile.zeros.card.impl;

import com.obsavan.vcms.mobile.callback.type.CardState;
import com.obsavan.vcms.mobile.card.CardInfo;
import com.obsavan.vcms.mobile.card.PaymentRecord;
import com.obsavan.vcms.mobile.card.ProductType;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CardInfoImpl implements CardInfo {
	private String cardId;
	private CardState cardState;
	private Date updateDateTime;
	private String balance;
	private String userCode;
	private String cardCvc;
	private String cardAlias;
	private ProductType productType;
	private String productId;
	private List<PaymentRecord> paymentRecordList;
	private String cardReferenceId;
	
	/**
	 * The argument order differs from the field order: cardReferenceId comes first and productId
	 * comes before productType. Several adjacent arguments are Strings, so swapping two of them
	 * still compiles.
	 */
	public CardInfoImpl(String cardReferenceId, String cardId, CardState cardState, Date updateDateTime, String balance, String userCode, String cardCvc, String cardAlias, 
			String productId, ProductType productType, PaymentRecord[] paymentRecordArray) {
		super();
		this.cardReferenceId = cardReferenceId;
		this.cardId = cardId;
		this.cardState = cardState;
		this.updateDateTime = updateDateTime;
		this.balance = balance;
		this.userCode = userCode;
		this.cardCvc = cardCvc;
		this.cardAlias = cardAlias;
		this.productId = productId;
		this.productType = productType;
		// A null array leaves paymentRecordList null, so getPaymentRecordList returns null rather
		// than an empty list; a non-null array is wrapped by Arrays.asList, which gives a
		// fixed-size list backed by the caller's array, so later writes to that array show through
		// the list.
		if (paymentRecordArray != null) {
			paymentRecordList = Arrays.asList(paymentRecordArray);
		}
	}

	@Override
	public String getBalance() {
		return balance;
	}

	@Override
	public String getCardAlias() {
		return cardAlias;
	}

	@Override
	public String getCardCvc() {
		return cardCvc;
	}

	@Override
	public String getCardId() {
		return cardId;
	}

	@Override
	public String getCardReferenceId() {
		return cardReferenceId;
	}

	@Override
	public CardState getCardState() {
		return cardState;
	}

	@Override
	public List<PaymentRecord> getPaymentRecordList() {
		return paymentRecordList;
	}

	@Override
	public String getProductId() {
		return productId;
	}

	@Override
	public ProductType getProductType() {
		return productType;
	}

	@Override
	public Date getUpdateDateTime() {
		return updateDateTime;
	}

	@Override
	public String getUserCode() {
		return userCode;
	}

	/**
	 * Null fields print "null"; the card verification code is masked. productId and the
	 * payment records are not included.
	 */
	@Override
	public String toString() {
		// The lines come in a fixed order, cardReferenceId first and productType last, joined by
		// "\n" with none after the last line; productType is printed through name() rather than
		// its toString.
		return new StringBuffer()
			.append("cardReferenceId=" + String.valueOf(cardReferenceId)).append("\n")
			.append("cardId=" + cardId).append("\n")
			.append("cardState=" + cardState).append("\n")
			.append("updateDateTime=" + String.valueOf(updateDateTime)).append("\n")
			.append("balance=" + balance).append("\n")
			.append("userCode=" + userCode).append("\n")
			.append("cardCvc=" + (cardCvc == null ? "null" : "***")).append("\n")
			.append("cardAlias=" + cardAlias).append("\n")
			.append("productType=" + (productType == null ? "null" : productType.name()))
			.toString();
	}
}
