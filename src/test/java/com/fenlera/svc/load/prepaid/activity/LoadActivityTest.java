/*
 * Checks that LoadActivity, started for a gift load with an AMOUNT of 1005, turns it away: 1005 is
 * not a multiple of ten, so the activity is finishing and its latest toast is the invalid-amount
 * message.
 */
package com.fenlera.svc.load.prepaid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
public class LoadActivityTest {

	@Test
	public void anAmountNotAMultipleOfTenIsRefusedBeforeAnyOrder() throws InterruptedException {
		StandInServers servers = StandInServers.start();
		// The request log is cleared here, so the assertion below sees only what this activity
		// sent.
		servers.requests.clear();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(LoadActivity.ACTION_GIFT).setClass(app, LoadActivity.class).putExtra("AMOUNT", 1005);
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class, intent).setup().get();
		ShellDevice.idle();
		assertTrue(load.isFinishing());
		assertEquals(app.getString(R.string.toast_str_load_amount_invalid), ShadowToast.getTextOfLatestToast());
		// only the mileage/deduction lookup went out; no load was ordered
		assertEquals("[gw:DCRG0003]", servers.requests.toString());
	}
}
