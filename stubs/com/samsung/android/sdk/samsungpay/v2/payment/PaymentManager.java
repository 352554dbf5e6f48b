// Stand-in for the Samsung Pay SDK v2 PaymentManager (wallet SDK, not served): a payment fails (unpaid)
// unless the wallet is ready, holds the card, and a test has set SamsungPay.payError to 0.
package com.samsung.android.sdk.samsungpay.v2.payment;

import android.content.Context;
import android.os.Bundle;
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.StatusListener;

public class PaymentManager {
	public PaymentManager(Context context, PartnerInfo partnerInfo) {}

	public void startSimplePay(CardInfo cardInfo, StatusListener listener) {
		Bundle b = cardInfo.metaData == null ? new Bundle() : new Bundle(cardInfo.metaData);
		if (SamsungPay.status == 2 && SamsungPay.payError == 0 && SamsungPay.cards.contains(cardInfo.cardId)) listener.onSuccess(0, b);
		else listener.onFail(SamsungPay.payError == 0 ? -1 : SamsungPay.payError, b);
	}
}
