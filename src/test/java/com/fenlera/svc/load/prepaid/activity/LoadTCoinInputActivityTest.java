package com.fenlera.svc.load.prepaid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.fenlera.R;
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

/** T-coin load: the coupon's value is looked up on the socket server (T1), confirmed, then loaded and spent (X1/X2). */
@RunWith(RobolectricTestRunner.class)
public class LoadTCoinInputActivityTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	@Test
	public void couponValueIsLoadedAndTheCouponSpent() throws Exception {
		Application app = LoadTestData.phone();
		// Coupons map a coupon number to its value in won.
		ShellDevice.servers.socket.coupons.put("7000111122223333", 5000);
		LoadTCoinInputActivity input = Robolectric.buildActivity(LoadTCoinInputActivity.class, new Intent(app, LoadTCoinInputActivity.class)).setup().get();
		ShellDevice.idle();
		((EditText) input.findViewById(R.id.et_coupon_number)).setText("7000111122223333");
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		input.findViewById(R.id.btn_load).performClick();
		// The wait is for a dialog holding the confirm-load button, not just any dialog, since
		// that one appears only after the lookup answers.
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_load) != null));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_load).performClick();
		Intent load = shadowOf(input).getNextStartedActivity();
		// AMOUNT is the coupon's value; nothing was typed for it.
		assertEquals(5000, load.getIntExtra("AMOUNT", 0));
		Robolectric.buildActivity(LoadActivity.class, load).setup();
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		assertEquals(15000, UsimApplet.get().getBalance());
		// An empty coupon map shows the coupon was spent, not merely read.
		assertTrue(ShellDevice.servers.socket.coupons.isEmpty());
	}

	/** The coupon lookup fails on the socket server: the screen says so, and loads nothing. */
	@Test
	public void aFailedLookupIsSaid() throws Exception {
		Application app = LoadTestData.phone();
		ShellDevice.servers.socket.coupons.put("7000111122223333", 5000);
		LoadTCoinInputActivity input = Robolectric.buildActivity(LoadTCoinInputActivity.class, new Intent(app, LoadTCoinInputActivity.class)).setup().get();
		ShellDevice.idle();
		((EditText) input.findViewById(R.id.et_coupon_number)).setText("7000111122223333");
		// failNext is set only after the screen has opened and idled, right before the tap that
		// starts the lookup.
		ShellDevice.servers.socket.failNext = "9001 SYSTEM CHECK";
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		input.findViewById(R.id.btn_load).performClick();
		// The dialog shows the app's own call-center failure message, not the server's text.
		assertTrue(ShellDevice.waitFor(() -> app.getString(R.string.msg_err_network_server_failure_callcenter).equals(ShellDevice.dialogText())));
		// Nothing was loaded.
		assertEquals(10000, UsimApplet.get().getBalance());
	}
}
