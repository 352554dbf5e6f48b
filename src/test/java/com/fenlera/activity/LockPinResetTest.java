package com.fenlera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.fenlera.R;
import com.fenlera.preferences.MemberData;
import com.soldarix.utils.helper.KeyboardHelper;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A user who forgot the app PIN lifts it from the lock screen with the member id, birth year and gender. */
@RunWith(RobolectricTestRunner.class)
public class LockPinResetTest {

	@Test
	public void forgottenPinIsLiftedOnlyWithTheMembersBirthYearAndGender() throws Exception {
		Application app = ShellDevice.setUp();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// the user joined as a man born 30 years ago (the terms screen's gender switch starts on male) and locks the app with a PIN
		Activity home = IntroNewUserTest.firstStart(launcher);
		IntroNewUserTest.tap(home, R.id.btn_setting);
		Activity settings = IntroNewUserTest.open(shadowOf(home).getNextStartedActivity());
		IntroNewUserTest.tap(settings, R.id.btn_setting_lockscreen);
		Activity insert = IntroNewUserTest.open(shadowOf(settings).getNextStartedActivity());
		// no 보내기 before anything asks for the e-mail
		assertFalse(insert.findViewById(R.id.btn_send).isShown());
		for (int twice = 0; twice < 2; twice++) {
			((EditText) insert.findViewById(R.id.et_password0)).setText("1234");
			ShellDevice.idle();
		}
		assertTrue(ShellDevice.waitFor(insert::isFinishing));
		String year = Integer.toString(Calendar.getInstance().get(Calendar.YEAR) - 30);

		// the next start asks for the PIN, which the user has forgotten
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.dialogText() != null));
		ShellDevice.tapDialog(R.id.dialog_left);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null));
		LockScreenActivity lock = (LockScreenActivity) IntroNewUserTest.open(shadowOf(intro).getNextStartedActivity());
		// it asks for the PIN; the wrong-PIN line waits for a wrong PIN
		assertTrue(lock.findViewById(R.id.linear_pwd_yes).isShown());
		assertFalse(lock.findViewById(R.id.linear_pwd_no).isShown());
		lock.findViewById(R.id.tv_find_password).performClick();
		Intent find = shadowOf(lock).getNextStartedActivity();
		FindLockActivity finder = Robolectric.buildActivity(FindLockActivity.class, find).setup().get();
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		finder.findViewById(R.id.buttonLockerRemove).performClick();
		ShellDevice.idle();
		((EditText) finder.findViewById(R.id.editEmail)).setText("tester01@gmail.com");
		// A wrong birth year is refused: the failure is counted and the PIN stays.
		((EditText) finder.findViewById(R.id.editBirth)).setText(Integer.toString(Integer.parseInt(year) - 5));
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		finder.findViewById(R.id.buttonRemove).performClick();
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.dialogText() != null));
		assertEquals(finder.getString(R.string.str_lock_fail_to_reset, "1"), ShellDevice.dialogText());
		ShellDevice.tapDialog(R.id.dialog_single);
		assertEquals("1234", MemberData.getInstance(app).getLockPassword());
		// So is more than the year, and the right year with the wrong gender.
		((EditText) finder.findViewById(R.id.editBirth)).setText(year + "01");
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		finder.findViewById(R.id.buttonRemove).performClick();
		assertTrue(ShellDevice.waitFor(() -> finder.getString(R.string.str_lock_fail_to_reset, "2").equals(ShellDevice.dialogText())));
		ShellDevice.tapDialog(R.id.dialog_single);
		((EditText) finder.findViewById(R.id.editBirth)).setText(year);
		finder.findViewById(R.id.buttonGender).performClick();
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		finder.findViewById(R.id.buttonRemove).performClick();
		assertTrue(ShellDevice.waitFor(() -> finder.getString(R.string.str_lock_fail_to_reset, "3").equals(ShellDevice.dialogText())));
		ShellDevice.tapDialog(R.id.dialog_single);
		assertEquals("1234", ShellDevice.servers.accounts.get("tester01@gmail.com").get("lock_pwd").getAsString());
		finder.findViewById(R.id.buttonGender).performClick();
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		finder.findViewById(R.id.buttonRemove).performClick();
		// The member server lifts the lock (M000135); the app reloads the member (MBR0025, MBR0003) and drops the PIN.
		assertTrue(ShellDevice.waitFor(finder::isFinishing));
		assertEquals("", ShellDevice.servers.accounts.get("tester01@gmail.com").get("lock_pwd").getAsString());
		assertEquals("", MemberData.getInstance(app).getLockPassword());
		shadowOf(lock).receiveResult(find, shadowOf(finder).getResultCode(), null);
		assertEquals(Activity.RESULT_OK, shadowOf(finder).getResultCode());
		assertTrue(lock.isFinishing());
	}

	/** A mileage member, whose id (tester01) is no e-mail address, opens the lock removal: the id's hint shows its first three characters, the rest masked. */
	@Test
	public void lockRemovalMasksAnIdWithoutAnAtSign() throws Exception {
		Application app = ShellDevice.setUp();
		IntroMemberTest.startAsMember(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		FindLockActivity finder = Robolectric.buildActivity(FindLockActivity.class, new Intent(app, FindLockActivity.class)).setup().get();
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		finder.findViewById(R.id.buttonLockerRemove).performClick();
		ShellDevice.idle();
		assertEquals("tes*****", ((EditText) finder.findViewById(R.id.editEmail)).getHint().toString());
	}
}
