/*
 * Runs the first start up to the service-join terms through IntroNewUserTest.joinTerms. It then
 * checks the location restriction notice for its title, its text and a single confirm button, and
 * checks that tapping it closes the notice and moves the intro to TmoneyOtaFragment.
 */
package com.fenlera.fragment;

import static com.fenlera.activity.ShellDevice.dialogText;
import static com.fenlera.activity.ShellDevice.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.IntroActivity;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The service-join terms of the first start, as a child under 14 answers them. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJoinTermsAgreeFragmentTest {

	/** A child is told, under a title, that location services are restricted; the notice offers one button, which goes on. */
	@Test
	public void aChildIsToldOfTheLocationRestrictionWithOneButton() throws Exception {
		Application app = ShellDevice.setUp();
		IntroActivity intro = IntroNewUserTest.joinTerms(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 10);

		// The latest dialog is the notice raised once the terms are answered.
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.msg_title_location_service_restricted), ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(app.getString(R.string.msg_content_location_service_restricted), dialogText());
		TextView ok = notice.findViewById(R.id.dialog_single);
		assertTrue(ok.isShown());
		assertEquals(app.getString(R.string.btn_check), ok.getText().toString());
		// Hiding both side buttons is what makes this a one-button notice.
		assertFalse(notice.findViewById(R.id.dialog_left).isShown());
		assertFalse(notice.findViewById(R.id.dialog_right).isShown());

		tapDialog(R.id.dialog_single);
		assertFalse(notice.isShowing());
		// The fragment swap can land after pending tasks, so the intro's content container is
		// polled until it holds TmoneyOtaFragment.
		assertTrue(ShellDevice.waitFor(() -> intro.getSupportFragmentManager().findFragmentById(R.id.flIntroContents) instanceof TmoneyOtaFragment));
	}
}
