package com.garsato.svc.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenlera.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import servers.StandInServers;

/** Charge by the registered card: amount, PIN, then MPZC1030 to the stand-in pay server. */
@RunWith(RobolectricTestRunner.class)
public class PayChargeActivityTest {
	static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void cardChargeAfterPinAddsToPayMoney() throws Exception {
		StandInServers s = StandInServers.start();
		s.payApproved = true;
		String sno = "CH" + System.nanoTime();
		s.payMembers.put(sno, JsonParser.parseString("{\"methods\":[{\"type\":\"02\",\"sno\":\"9100\",\"cd\":\"01\",\"nm\":\"신한카드\","
				+ "\"mask\":\"****-9100\",\"crdtChecDvsCd\":\"2\",\"prmr\":\"Y\"}]}").getAsJsonObject());
		java.lang.reflect.Field f = com.garsato.preferences.PayData.class.getDeclaredField("mInstance");
		f.setAccessible(true);
		f.set(null, null);
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit().putString("tmpyMbrsSno", sno).putString("masterBalance", "0").commit();

		PayChargeActivity activity = Robolectric.buildActivity(PayChargeActivity.class, new Intent(app, PayChargeActivity.class)).setup().get();
		TextView selector = activity.findViewById(R.id.tv_charge_selector);
		await(() -> selector.getText().toString().contains("9100"));
		activity.findViewById(R.id.inc_charge_add_1).performClick();
		activity.findViewById(R.id.btn_setting_charge).performClick();
		await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		Intent pin = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(pin, Activity.RESULT_OK,
				new Intent().putExtra("keypadPinPw", "enc-pin-000000").putExtra("keypadToken", "tk-0000000000"));
		JsonObject m = s.payMembers.get(sno);
		await(() -> m.has("balance"));

		assertEquals(10000, m.get("balance").getAsInt());
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(activity.getString(R.string.pay_charge_complete),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
	}
}
