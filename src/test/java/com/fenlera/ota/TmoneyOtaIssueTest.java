/*
 * Checks that TmoneyOtaFragment issues the applet over the air when the USIM holds none. The SIM
 * operator and serial are set, the cached USIM objects are cleared and the applet is reset and
 * marked absent. The server's issued list is emptied, so after the fragment is shown in
 * CardHostActivity the test can wait for exactly one issue.
 */
package com.fenlera.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import com.fenlera.activity.ShellDevice;
import com.fenlera.fragment.TmoneyOtaFragment;
import com.fenlera.telecom.CardHostActivity;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.utility.UsimUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import device.usim.UsimApplet;
import servers.OtaServerStandIn;
import servers.StandInServers;

/** Issuing the transit applet over the air from TmoneyOtaFragment, against the OTA server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TmoneyOtaIssueTest {

	@Test
	public void issuesAppletWhenUsimHasNone() throws Exception {
		StandInServers.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("45008");
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimSerialNumber("89820800000000000001");
		UsimUtility.UsimUtilityNull();
		UsimInstance.UsimInstanceNull();
		UsimApplet.get().reset(10000);
		UsimApplet.get().setPresent(false);
		// Emptying the issued list makes the size check count only this test's issue.
		OtaServerStandIn.issued.clear();

		CardHostActivity host = Robolectric.buildActivity(CardHostActivity.class).setup().get();
		TmoneyOtaFragment fragment = new TmoneyOtaFragment();
		Bundle args = new Bundle();
		args.putBoolean(TmoneyOtaFragment.QUESTION, false);
		// Arguments are set before show, because a fragment's arguments must be in place before it
		// is attached.
		fragment.setArguments(args);
		host.show(fragment);
		// The wait's result is not asserted. If no issue arrives, the size assertion fails
		// instead.
		ShellDevice.waitFor(() -> !OtaServerStandIn.issued.isEmpty());
		assertEquals(1, OtaServerStandIn.issued.size());
		assertTrue(UsimApplet.get().isPresent());
		// After issuing, the applet is present and reads a zero balance, whatever reset was given
		// above.
		assertEquals(0, UsimApplet.get().getBalance());
	}
}
