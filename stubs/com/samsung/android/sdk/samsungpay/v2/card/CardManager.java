// Stand-in for the Samsung Pay SDK v2 CardManager (wallet SDK, not served): cards live in SamsungPay.cards;
// when the wallet is not ready (status != 2) every call fails.
package com.samsung.android.sdk.samsungpay.v2.card;

import android.content.Context;
import android.os.Bundle;
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import java.util.ArrayList;
import java.util.List;

public class CardManager {
	public CardManager(Context context, PartnerInfo partnerInfo) {}

	public void getAllCards(Bundle filter, GetCardListener listener) {
		if (SamsungPay.status != 2) { listener.onFail(-1, new Bundle()); return; }
		List<Card> list = new ArrayList<>();
		for (String id : SamsungPay.cards) list.add(new Card(id));
		listener.onSuccess(list);
	}

	public void addCard(AddCardInfo info, AddCardListener listener) {
		String id = info.data == null ? null : info.data.getString("provisionPayload");
		if (SamsungPay.status != 2 || id == null) { listener.onFail(-1, new Bundle()); return; }
		SamsungPay.cards.add(id);
		listener.onSuccess(0, new Card(id));
	}
}
