// Stand-in for the Samsung Pay SDK v2 payment CardInfo (wallet SDK, not served).
package com.samsung.android.sdk.samsungpay.v2.payment;

import android.os.Bundle;

public class CardInfo {
	String cardId;
	Bundle metaData;

	public static class Builder {
		private final CardInfo info = new CardInfo();
		public Builder setCardId(String id) { info.cardId = id; return this; }
		public Builder setCardMetaData(Bundle b) { info.metaData = b; return this; }
		public CardInfo build() { return info; }
	}
}
