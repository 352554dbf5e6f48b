package com.fenlera.svc.settings.idpasswordchange.activity;

import static com.fenlera.activity.IntroNewUserTest.open;
import static com.fenlera.activity.IntroNewUserTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.fenlera.R;
import com.fenlera.activity.IdRegistTMileageActivityTest;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.fragment.MainHomeSmallScreenTest;
import com.fenlera.preferences.MemberData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import device.usim.UsimApplet;

@RunWith(RobolectricTestRunner.class)
public class IdPasswordChangeSettingActivityTest {

	/**
	 * A new member (password qwer1357) with a lock PIN, from the launcher: the settings' password change refuses a wrong
	 * current password and takes the right one; the lock PIN still changes after it, and the id logs in on another phone
	 * with the new password only.
	 */
	@Test
	public void passwordChangesOnlyWithTheCurrentOne() throws Exception {
		Application app = ShellDevice.setUp();
		Activity home = IntroNewUserTest.firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		tap(home, R.id.btn_setting);
		Activity settings = open(shadowOf(home).getNextStartedActivity());
		tap(settings, R.id.btn_menu_lock_extension);
		tap(settings, R.id.btn_setting_lockscreen);
		Activity insert = open(shadowOf(settings).getNextStartedActivity());
		for (int twice = 0; twice < 2; twice++) {
			((EditText) insert.findViewById(R.id.et_password0)).setText("1357");
			ShellDevice.idle();
		}
		assertTrue(ShellDevice.waitFor(insert::isFinishing));

		tap(settings, R.id.btn_menu_idnpass_extension);
		tap(settings, R.id.btn_setting_idpassword_change);
		Activity change = open(shadowOf(settings).getNextStartedActivity());
		// the title bar on top, the three fields, then 변경 under them
		assertTrue(MainHomeSmallScreenTest.stacked(change.findViewById(R.id.tv_title), change.findViewById(R.id.et_password_now),
				change.findViewById(R.id.et_password_new), change.findViewById(R.id.et_password_renew), change.findViewById(R.id.btn_send)));
		for (String now : new String[]{"qwer2468", "qwer1357"}) {
			((EditText) change.findViewById(R.id.et_password_now)).setText(now);
			((EditText) change.findViewById(R.id.et_password_new)).setText("asdf8642");
			((EditText) change.findViewById(R.id.et_password_renew)).setText("asdf8642");
			tap(change, R.id.btn_send);
			if (now.equals("qwer2468")) {
				// the member server's refusal; the screen stays
				assertTrue(ShellDevice.waitFor(() -> "비밀번호가 일치하지 않습니다.".equals(ShellDevice.dialogText())));
				ShellDevice.tapDialog(R.id.dialog_single);
				assertFalse(change.isFinishing());
			}
		}
		assertTrue(ShellDevice.waitFor(change::isFinishing));
		assertEquals("비밀번호가 변경되었습니다.", ShadowToast.getTextOfLatestToast());

		// the lock PIN changes afterwards: the old one, then the new one twice
		tap(settings, R.id.btn_setting_password_change);
		Activity pin = open(shadowOf(settings).getNextStartedActivity());
		for (String typed : new String[]{"1357", "9753", "9753"}) {
			((EditText) pin.findViewById(R.id.et_password0)).setText(typed);
			ShellDevice.idle();
		}
		assertTrue(ShellDevice.waitFor(pin::isFinishing));
		assertEquals("9753", MemberData.getInstance(app).getLockPassword());

		// the id on another phone: the old password is refused, the new one logs in
		ShellDevice.phone("01055554444", 0x14, "tester01@gmail.com");
		try {
			IdRegistTMileageActivityTest.login(app, "qwer1357", "asdf8642");
		} finally {
			UsimApplet.IDEP[7] = 0x12;
		}
	}
}
