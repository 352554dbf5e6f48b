/*
 * Drives the enable and OTA fragments inside CardHostActivity against the static UsimApplet and
 * SktSeService, checking the outcome each fragment reports and the applet's state afterwards.
 * Every test calls host first, which sets the SIM operator and resets the Usim singletons and the
 * applet before the activity is built. tearDown restores the bind state and clears the singletons
 * again, because they are static and outlive the test.
 */
package com.fenlera.telecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.fragment.KtTmoneyEnableFragment;
import com.fenlera.fragment.SktOtaFragment;
import com.fenlera.fragment.SktTmoneyEnableFragment;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.utility.UsimUtility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import device.usim.SktSeService;
import device.usim.UsimApplet;

/** Switching the USIM transit card on through the KT and SKT enable screens (LG U+'s is in IntroNewUserTest), and SKT's over-the-air issue. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarrierEnableTest {

	/**
	 * The operator code is set and the cached UsimUtility and UsimInstance are cleared before the
	 * activity starts, so they are rebuilt for this code and not reused from an earlier test. The
	 * applet is reset with 10000 and disabled, so a successful enable shows up as isEnabled
	 * turning true.
	 */
	private CardHostActivity host(String simOperator) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(simOperator);
		UsimUtility.UsimUtilityNull();
		UsimInstance.UsimInstanceNull();
		UsimApplet.get().reset(10000);
		UsimApplet.get().setEnabled(false);
		return Robolectric.buildActivity(CardHostActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Restores 50, because sktReportsServiceThatCannotBind sets -13 on this static service and
		// that value would otherwise carry into later tests.
		SktSeService.setBindState(50);
		UsimInstance.UsimInstanceNull();
		UsimUtility.UsimUtilityNull();
	}

	/** Runs the main looper until the host hears an outcome (the USIM work runs on a worker). */
	private String outcome(CardHostActivity host) throws InterruptedException {
		ShellDevice.waitFor(() -> host.outcome != null);
		return host.outcome;
	}

	/** KeyboardHelper's last-tap time is static but Robolectric restarts the clock each test, so clear it. */
	private void click(CardHostActivity host, int id) {
		org.robolectric.util.ReflectionHelpers.setStaticField(com.soldarix.utils.helper.KeyboardHelper.class, "mLastClickTime", -600L);
		host.findViewById(id).performClick();
	}

	@Test
	public void ktUnlocksTransitCard() throws Exception {
		CardHostActivity host = host("45008");
		host.show(new KtTmoneyEnableFragment());
		click(host, R.id.btn_enable);
		assertEquals("enabled:true", outcome(host));
		assertTrue(UsimApplet.get().isEnabled());
	}

	@Test
	public void ktReportsMissingApplet() throws Exception {
		CardHostActivity host = host("45008");
		// This is called after host has reset the applet, so the absence still holds when the
		// fragment starts.
		UsimApplet.get().setPresent(false);
		host.show(new KtTmoneyEnableFragment());
		click(host, R.id.btn_enable);
		// Only the prefix is checked. The status code that a Kt enable fails with is not pinned.
		assertTrue(outcome(host).startsWith("error:"));
	}

	@Test
	public void sktEnablesTransitCard() throws Exception {
		CardHostActivity host = host("45005");
		host.show(new SktTmoneyEnableFragment());
		// The Skt fragment shows its enable group only after work it starts on showing, so the
		// click waits until vg_enable is visible.
		ShellDevice.waitFor(() -> host.findViewById(R.id.vg_enable).getVisibility() == android.view.View.VISIBLE);
		click(host, R.id.btn_enable);
		assertEquals("enabled:true", outcome(host));
		assertTrue(UsimApplet.get().isEnabled());
	}

	@Test
	public void sktIssuesAbsentAppletOverTheAirThenEnablesIt() throws Exception {
		CardHostActivity host = host("45005");
		UsimApplet.get().setPresent(false);
		host.show(new SktOtaFragment());
		// With the applet absent, the OTA fragment raises a dialog. Tapping its dialog_right
		// starts the issue, after which the applet must be both present and enabled.
		ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		assertEquals("ota", outcome(host));
		assertTrue(UsimApplet.get().isPresent());
		assertTrue(UsimApplet.get().isEnabled());
	}

	@Test
	public void sktReportsServiceThatCannotBind() throws Exception {
		CardHostActivity host = host("45005");
		// This is set before show, so the fragment fails while starting and reports the bind state
		// as its error code. That gives "error:-13" without any click.
		SktSeService.setBindState(-13);
		host.show(new SktTmoneyEnableFragment());
		assertEquals("error:-13", outcome(host));
	}
}
