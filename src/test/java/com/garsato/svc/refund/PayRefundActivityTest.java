package com.garsato.svc.refund;

import static com.garsato.svc.init.PaySignUpPinTest.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.fenlera.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import servers.StandInServers;

/** Refund of the whole pay money to T-mileage: MPZC1432, 1097, 1059, then 1060 on confirm. */
@RunWith(RobolectricTestRunner.class)
public class PayRefundActivityTest {
	@Test
	public void mileageRefundMovesBalanceToMileage() throws Exception {
		StandInServers s = StandInServers.start();
		String sno = "RF" + System.nanoTime();
		JsonObject m = new JsonObject();
		m.addProperty("balance", 7000);
		s.payMembers.put(sno, m);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.garsato.preferences.PayData.class, "mInstance", null);
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit().putString("tmpyMbrsSno", sno).putString("masterBalance", "0").commit();

		PayRefundActivity activity = Robolectric.buildActivity(PayRefundActivity.class, new Intent(app, PayRefundActivity.class)).setup().get();
		TextView remain = activity.findViewById(R.id.refund_info_remain_payment);
		await(() -> remain.getText().toString().contains("7,000"));
		activity.findViewById(R.id.radio_mileage).performClick();
		activity.findViewById(R.id.btn_refund_info).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		await(() -> m.get("balance").getAsInt() == 0);

		assertEquals(0, m.get("balance").getAsInt());
		assertEquals(7000, m.get("mileage").getAsInt());
	}

	/** To the member's own account the fee is taken, and the refund's history detail shows that fee and that account. */
	@Test
	public void accountRefundDetailShowsFeeAndAccount() throws Exception {
		StandInServers s = StandInServers.start();
		String sno = "RA" + System.nanoTime();
		JsonObject m = com.google.gson.JsonParser.parseString("{\"balance\":7000,\"pin\":\"135790\",\"lgnToken\":\"lg-1\",\"agreed\":[\"T01\",\"T02\",\"I01\",\"E01\"],\"MPZC3088\":{},\"methods\":[{\"type\":\"01\",\"sno\":\"8100\",\"cd\":\"020\","
				+ "\"nm\":\"우리은행\",\"mask\":\"******9876\",\"prmr\":\"Y\"}]}").getAsJsonObject();
		s.payMembers.put(sno, m);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.garsato.preferences.PayData.class, "mInstance", null);
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit().putString("tmpyMbrsSno", sno).putString("lgnToken", "lg-1").putString("masterBalance", "0").commit();

		PayRefundActivity activity = Robolectric.buildActivity(PayRefundActivity.class, new Intent(app, PayRefundActivity.class)).setup().get();
		TextView remain = activity.findViewById(R.id.refund_info_remain_payment);
		await(() -> remain.getText().toString().contains("7,000"));
		activity.findViewById(R.id.radio_account).performClick();
		await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		activity.findViewById(R.id.btn_refund_info).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		await(() -> m.get("balance").getAsInt() == 0);
		assertEquals(0, m.get("balance").getAsInt());

		com.garsato.svc.history.PayHistoryListActivity[] list = {null};
		java.util.List<String> rows = com.garsato.svc.history.PayHistoryDetailTest.historyRows(list);
		android.app.Activity detail = Robolectric.buildActivity(com.garsato.svc.history.PayHistoryRefundActivity.class,
				com.garsato.svc.history.PayHistoryDetailTest.tapRow(list[0], rows.get(0))).setup().get();
		assertEquals(app.getString(R.string.pay_minus_custom_won, "500"), ((TextView) detail.findViewById(R.id.history_refund_commission)).getText().toString());
		assertEquals("우리은행 ******9876", ((TextView) detail.findViewById(R.id.history_refund_acnt)).getText().toString());
	}
}
