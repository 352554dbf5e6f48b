package com.garsato.svc.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.garsato.preferences.PayData;
import com.garsato.svc.charge.PayChargeServiceTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

/** A payment the merchant cancels: the balance comes back and the history's cancel row opens its detail (ACT2002). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayHistoryPayCancelActivityTest {

	@Test
	public void aPaymentTheMerchantCancelsReturnsTheBalanceAndOpensItsCancelDetailFromHistory() throws Exception {
		Activity home = PayChargeServiceTest.payTab("{\"pin\":\"135790\",\"lgnToken\":\"lg-1\",\"agreed\":[\"T01\",\"T02\",\"I01\",\"E01\"],\"MPZC3088\":{},\"balance\":5500,"
				+ "\"history\":[{\"actionCode\":\"ACT2001\",\"param\":{\"pymDvsCd\":\"01\",\"pymDvsTypCd\":\"100\",\"pymFrcNm\":\"역앞카페\",\"pymFrcTel\":\"0215441188\",\"pymAmt\":\"4500\","
				+ "\"pymFrcAddr\":\"서울특별시 중구 세종대로 110\",\"pymDtm\":\"20261217093000\",\"pymZpayAprvNo\":\"ZP9001\",\"pymRmnAmt\":\"5500\"}}]}");
		TextView balance = home.findViewById(R.id.pay_balance);
		assertTrue(ShellDevice.waitFor(() -> balance.getText().toString().equals("5,500")));
		JsonObject m = ShellDevice.servers.payMembers.get(PayData.getInstance(home).getPayMemberSno());

		// the merchant cancels it (once): the tab's refresh shows the balance back
		assertTrue(ShellDevice.servers.payServer.cancelPayment(m, "ZP9001") != null);
		assertNull(ShellDevice.servers.payServer.cancelPayment(m, "ZP9001"));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		IntroNewUserTest.tap(home, R.id.id_main_pay_refresh);
		assertTrue(ShellDevice.waitFor(() -> balance.getText().toString().equals("10,000")));

		com.fenlera.svc.load.LoadTestData.tapInReach(home.findViewById(R.id.tv_history));
		assertEquals(PayHistoryListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		PayHistoryListActivity[] list = {null};
		List<String> rows = PayHistoryDetailTest.historyRows(list);
		assertEquals(2, rows.size());
		PayHistoryPayCancelActivity detail = Robolectric.buildActivity(PayHistoryPayCancelActivity.class, PayHistoryDetailTest.tapRow(list[0], rows.get(0))).setup().get();
		assertEquals("4,500원", ((TextView) detail.findViewById(R.id.history_paycancel_pymcncnamt)).getText().toString());
		assertEquals("10,000", ((TextView) detail.findViewById(R.id.history_paycancel_remain)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.history_paycancel_pymcncndtm)).getText().length() > 0);
		assertEquals("역앞카페", ((TextView) detail.findViewById(R.id.history_paycancel_pymfrcnm)).getText().toString());
	}
}
