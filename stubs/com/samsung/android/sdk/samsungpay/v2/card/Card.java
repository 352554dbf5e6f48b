// Stand-in for the Samsung Pay SDK v2 Card (wallet SDK, not served).
package com.samsung.android.sdk.samsungpay.v2.card;

public class Card {
	private final String cardId;
	public Card(String cardId) { this.cardId = cardId; }
	public String getCardId() { return cardId; }
}
