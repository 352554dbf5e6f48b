/*
 * Opens the gift screen with no phone number entered and checks that pressing send shows
 * toast_msg_err_50_05 in place of sending.
 */
package com.fenlera.svc.gift.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import servers.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class GiftMainActivityTest {

	@Test
	public void sendingWithoutAPhoneNumberIsRefused() throws InterruptedException {
		// Servers are started directly and the application is taken from RuntimeEnvironment,
		// without ShellDevice.setUp.
		StandInServers.start();
		Application app = RuntimeEnvironment.getApplication();
		GiftMainActivity gift = Robolectric.buildActivity(GiftMainActivity.class, new Intent(app, GiftMainActivity.class)).setup().get();
		ShellDevice.idle();
		// the click throttle keeps its last tap in a static that outlives earlier tests
		org.robolectric.util.ReflectionHelpers.setStaticField(com.soldarix.utils.helper.KeyboardHelper.class, "mLastClickTime", -600L);
		gift.findViewById(R.id.btnGiftSend).performClick();
		// The refusal is seen only as the text of the latest toast.
		assertEquals(app.getString(R.string.toast_msg_err_50_05), ShadowToast.getTextOfLatestToast());
	}
}
