/*
 * Asks PaySpayHelper to start Samsung Pay from a plain Activity on the test device. The test
 * expects the failure callback with code 0 and the status-error message, and a dialog left
 * showing.
 */
package com.garsato.svc.spay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.fenlera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaySpayHelperTest {

	@Test
	public void walletNotAvailableFailsAndTellsTheUser() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Integer.MIN_VALUE marks "never called", so that a callback reporting code 0 can be told
		// apart from no callback.
		final int[] failed = {Integer.MIN_VALUE};
		final String[] message = {null};
		new PaySpayHelper(activity).requestSamsungPayStart(new PaySpayHelper.SamsungPayListener() {
			@Override public void onSuccess(int status, Bundle bundle) {}
			@Override public void onSPayFail(int errCode, String errMsg, Bundle bundle) { failed[0] = errCode; message[0] = errMsg; }
			@Override public void onTPayFail(String errCode, String errMsg, int status) {}
		});
		// The assertions run right after the call, with no looper idling, so the failure must be
		// reported synchronously.
		assertEquals(0, failed[0]);
		assertEquals(activity.getString(R.string.pay_spay_error_get_status), message[0]);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
