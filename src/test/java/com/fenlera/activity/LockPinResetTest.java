package com.fenlera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.fenlera.R;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.google.gson.JsonParser;
import com.soldarix.utils.helper.KeyboardHelper;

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
		TmoneyData.getInstance(app).setSetupInfoKeyStore(app, ShellDevice.servers.setup.get("KEY_STORE"));
		MemberData.getInstance(app).setMemberId("tester01@gmail.com");
		MemberData.getInstance(app).setLockPassword("1234");
		// the member server's account: a man born in 1990, with the lock PIN
		ShellDevice.servers.accounts.put("tester01@gmail.com", JsonParser.parseString(
				"{mbr_id:'tester01@gmail.com',mbr_mng_no:'M000000001',brdt:'19900101',gndr_cd:'M',lock_pwd:'1234'}").getAsJsonObject());
		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		lock.findViewById(R.id.tv_find_password).performClick();
		Intent find = shadowOf(lock).getNextStartedActivity();
		FindLockActivity finder = Robolectric.buildActivity(FindLockActivity.class, find).setup().get();
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		finder.findViewById(R.id.buttonLockerRemove).performClick();
		ShellDevice.idle();
		((EditText) finder.findViewById(R.id.editEmail)).setText("tester01@gmail.com");
		// A wrong birth year is refused: the failure is counted and the PIN stays.
		((EditText) finder.findViewById(R.id.editBirth)).setText("1985");
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		finder.findViewById(R.id.buttonRemove).performClick();
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.dialogText() != null));
		assertEquals(finder.getString(R.string.str_lock_fail_to_reset, "1"), ShellDevice.dialogText());
		ShellDevice.tapDialog(R.id.dialog_single);
		assertEquals("1234", MemberData.getInstance(app).getLockPassword());
		// So is more than the year, and the right year with the wrong gender.
		((EditText) finder.findViewById(R.id.editBirth)).setText("199001");
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		finder.findViewById(R.id.buttonRemove).performClick();
		assertTrue(ShellDevice.waitFor(() -> finder.getString(R.string.str_lock_fail_to_reset, "2").equals(ShellDevice.dialogText())));
		ShellDevice.tapDialog(R.id.dialog_single);
		((EditText) finder.findViewById(R.id.editBirth)).setText("1990");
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
}
