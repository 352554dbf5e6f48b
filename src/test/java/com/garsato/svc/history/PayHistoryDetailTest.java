package com.garsato.svc.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.fenlera.R;
import com.garsato.preferences.PayData;
import com.garsato.svc.webview.PayBaseWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PayHistoryDetailTest {

	@Before
	public void setUp() throws Exception {
		java.lang.reflect.Field f = PayData.class.getDeclaredField("mInstance");
		f.setAccessible(true);
		f.set(null, null);
		RuntimeEnvironment.getApplication().getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit()
				.putString("tmpyMbrsSno", "M1").putString("lgnToken", "L1").putString("tknVal", "T1").commit();
	}

	@Test
	public void chargeRowOfHistoryPageOpensChargeDetail() {
		PayHistoryListActivity list = Robolectric.buildActivity(PayHistoryListActivity.class).setup().get();
		PayBaseWebActivity.BaseBridge bridge = (PayBaseWebActivity.BaseBridge) shadowOf((android.webkit.WebView) list.findViewById(R.id.ewebview)).getJavascriptInterface("appInterface");
		String msg = "{\"actionCode\":\"ACT2003\",\"param\":{\"chgNm\":\"계좌\",\"chgTypNo\":\"1\",\"chgDtm\":\"20240102030405\",\"chgAmt\":\"10000\",\"chgRmnAmt\":\"15000\",\"chgTrdDvsCd\":\"01\"}}";
		bridge.postMessage(msg);
		ShadowLooper.idleMainLooper();

		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(PayHistoryChargeActivity.class.getName(), next.getComponent().getClassName());
		PayHistoryChargeActivity detail = Robolectric.buildActivity(PayHistoryChargeActivity.class, next).setup().get();
		assertEquals("10,000", ((TextView) detail.findViewById(R.id.history_charge_money)).getText().toString());
	}

	@Test
	public void paymentRowOfHistoryPageOpensPaymentDetail() {
		PayHistoryListActivity list = Robolectric.buildActivity(PayHistoryListActivity.class).setup().get();
		PayBaseWebActivity.BaseBridge bridge = (PayBaseWebActivity.BaseBridge) shadowOf((android.webkit.WebView) list.findViewById(R.id.ewebview)).getJavascriptInterface("appInterface");
		bridge.postMessage("{\"actionCode\":\"ACT2001\",\"param\":{\"pymDvsCd\":\"01\",\"pymDvsTypCd\":\"100\",\"pymAmt\":\"4500\",\"pymRmnAmt\":\"5500\","
				+ "\"pymDtm\":\"20240102030405\",\"pymFrcNm\":\"카페\",\"pymZpayAprvNo\":\"A1\",\"pymPrvnPrc\":\"4091\",\"pymVat\":\"409\"}}");
		ShadowLooper.idleMainLooper();

		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(PayHistoryPaymentActivity.class.getName(), next.getComponent().getClassName());
		PayHistoryPaymentActivity detail = Robolectric.buildActivity(PayHistoryPaymentActivity.class, next).setup().get();
		assertEquals("4,500", ((TextView) detail.findViewById(R.id.history_payment_money)).getText().toString());
		assertEquals("카페", ((TextView) detail.findViewById(R.id.history_payment_pymdvstypCd)).getText().toString());
	}
}
