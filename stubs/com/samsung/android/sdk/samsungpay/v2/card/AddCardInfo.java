// Stand-in for the Samsung Pay SDK v2 AddCardInfo (wallet SDK, not served).
package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;

public class AddCardInfo {
	final Bundle data;
	public AddCardInfo(String cardType, String tokenizationProvider, Bundle data) { this.data = data; }
}
