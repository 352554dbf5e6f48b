// Stand-in for the Samsung Pay SDK v2 SamsungPay (wallet app/SDK, absent here).
// The wallet answers "not supported" (status 0, errorReason 0) unless a test sets another state with setWallet();
// the state is kept here for the card and payment stand-ins too.
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.os.Bundle;

public class SamsungPay {
	public static int status = 0;
	public static int errorReason = 0;
	/** Error code startSimplePay fails with; 0 means a test has set the payment to go through. */
	public static int payError = -1;
	public static final java.util.List<String> cards = new java.util.ArrayList<>();

	public static void setWallet(int walletStatus, int reason, int paymentError) {
		status = walletStatus; errorReason = reason; payError = paymentError;
	}

	public SamsungPay(Context context, PartnerInfo partnerInfo) {}

	public void getSamsungPayStatus(StatusListener listener) {
		Bundle b = new Bundle();
		b.putInt("errorReason", errorReason);
		listener.onSuccess(status, b);
	}

	public void activateSamsungPay() {}

	public void goToUpdatePage() {}
}
