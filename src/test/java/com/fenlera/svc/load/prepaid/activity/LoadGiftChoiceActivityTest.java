package com.fenlera.svc.load.prepaid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.HomeFieldWordsTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import device.usim.UsimApplet;

/** Gift-voucher load: the voucher account is looked up on the socket server (GC), then loaded from it (X1/X2), paying the amount and the fee at the setup's rate. */
@RunWith(RobolectricTestRunner.class)
public class LoadGiftChoiceActivityTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	/**
	 * Every tap in this class goes through here: KeyboardHelper's static last-click time is set
	 * negative before performClick, putting the previous click long in the past.
	 */
	private static void tap(android.app.Activity a, int id) {
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		a.findViewById(id).performClick();
	}

	@Test
	public void voucherBalanceIsLoadedOntoTheCard() throws Exception {
		Application app = LoadTestData.phone();
		LoadTestData.setupValues(app);
		// A gift account maps an id to its password and its balance, in that order; the balance is
		// a string, which the load rewrites.
		ShellDevice.servers.socket.giftAccounts.put("culture01", new String[]{"pw1234", "30000"});
		LoadGiftChoiceActivity choice = Robolectric.buildActivity(LoadGiftChoiceActivity.class, new Intent(app, LoadGiftChoiceActivity.class)).setup().get();
		tap(choice, R.id.rlChoice_gift);
		ShellDevice.pick(0);	// Culture Land
		((EditText) choice.findViewById(R.id.et_id)).setText("culture01");
		((EditText) choice.findViewById(R.id.et_password)).setText("pw1234");
		tap(choice, R.id.btn_search);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(choice).peekNextStartedActivity() != null));
		Intent inputIntent = shadowOf(choice).getNextStartedActivity();
		assertEquals("28", inputIntent.getStringExtra("PAY_METHOD"));

		LoadGiftInputActivity input = Robolectric.buildActivity(LoadGiftInputActivity.class, inputIntent).setup().get();
		// the voucher's cash, the fee and the amount to pay, each beside its word, follow the amount typed
		((EditText) input.findViewById(R.id.et_load_amount)).setText("20000");
		// At 5%, 20,000 carries a fee of 1,000 and a total of 21,000, shown beside the voucher's
		// balance of 30,000.
		assertEquals("상품권 잔액 30,000 원|수수료 1,000 원|결제 금액 21,000 원|", HomeFieldWordsTest.rows(input, R.id.tv_gift_balance, R.id.tv_load_fee, R.id.tv_payment_amount));
		((EditText) input.findViewById(R.id.et_load_amount)).setText("10000");
		assertEquals("충전 수수료 5%", ((TextView) input.findViewById(R.id.tv_load_fee_rate)).getText().toString());
		// 10,000 is the amount actually loaded: fee 500, total 10,500.
		assertEquals("수수료 500 원|결제 금액 10,500 원|", HomeFieldWordsTest.rows(input, R.id.tv_load_fee, R.id.tv_payment_amount));
		tap(input, R.id.btn_load);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_load).performClick();
		Intent load = shadowOf(input).getNextStartedActivity();
		assertEquals(LoadActivity.ACTION_GIFT, load.getAction());
		Robolectric.buildActivity(LoadActivity.class, load).setup();
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		// The card gains the 10,000 loaded on top of its starting 10,000.
		assertEquals(20000, UsimApplet.get().getBalance());
		// The voucher pays both amount and fee: 30,000 less 10,500 leaves 19,500.
		assertEquals("19500", ShellDevice.servers.socket.giftAccounts.get("culture01")[1]);
	}
}
