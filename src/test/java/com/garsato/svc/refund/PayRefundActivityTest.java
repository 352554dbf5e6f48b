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
}
