/*
 * Drives the QR amount-entry screen as it is reached from a real scan, not built from a hand-made
 * intent. setUp opens the pay tab for a member holding 1,000 won, shows a merchant code to the
 * camera, waits for the scan screen to start its next activity, and builds the amount screen from
 * that intent. Each test then types an amount and checks the bottom button's label, whether it is
 * enabled, and which screen it starts.
 */
package com.garsato.svc.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.fenlera.R;
import com.garsato.preferences.PayData;
import com.garsato.svc.charge.PayChargeActivity;
import com.garsato.svc.init.PaySignUpPinTest;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import servers.StandInServers;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayQRAmountInputActivityTest {

	private PayQRAmountInputActivity activity;

	@Before
	public void setUp() throws Exception {
		// a member with 1,000 won scans the merchant's QR (MPZC3039 checks it)
		PayQRActivity scan = PayQRActivityTest.fromThePayTab(StandInServers.start(), 1000);
		PayQRActivityTest.showToCamera(scan, "ZP-MERCHANT-1");
		// A one-element array lets the lambda below store the intent it finds, because a lambda
		// may only capture effectively final locals.
		Intent[] next = {null};
		// getNextStartedActivity removes the intent it returns, so the first non-null one is kept
		// in the array.
		PaySignUpPinTest.await(() -> (next[0] = shadowOf(scan).getNextStartedActivity()) != null);
		activity = Robolectric.buildActivity(PayQRAmountInputActivity.class, next[0]).setup().get();
	}

	/**
	 * Types the amount, waits out the double-tap window, taps the bottom button, then idles the
	 * main looper so the work posted by the click has run before the caller asserts.
	 */
	private void payWith(String amount) {
		((EditText) activity.findViewById(R.id.amount_input)).setText(amount);
		// a tap within 600 ms of start-up counts as a double tap
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		activity.findViewById(R.id.btn_bottom).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void amountOverBalanceOpensChargeInsteadOfPaying() {
		// 3,000 exceeds the 1,000 won given in setUp, so the button is expected to read as the
		// charge label, and the tap to start PayChargeActivity instead of paying.
		payWith("3000");
		Button button = activity.findViewById(R.id.btn_bottom);
		assertEquals(activity.getString(R.string.pay_input_popup_pay_charge_btn), button.getText().toString());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayChargeActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void emptiedAmountCannotBePaid() {
		((EditText) activity.findViewById(R.id.amount_input)).setText("1200");
		// A single tap of the delete key, clicked directly without payWith's wait; after it, the
		// button must be disabled and must show the plain payment label again.
		activity.findViewById(R.id.btn_delete).performClick();
		Button button = activity.findViewById(R.id.btn_bottom);
		assertFalse(button.isEnabled());
		assertEquals(activity.getString(R.string.pay_payment), button.getText().toString());
	}
}
