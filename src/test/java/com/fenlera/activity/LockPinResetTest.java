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
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A user who forgot the app PIN lifts it from the lock screen with the member id and birth year. */
@RunWith(RobolectricTestRunner.class)
public class LockPinResetTest {

	@Test
	public void forgottenPinIsLiftedWithMemberIdAndBirthYear() throws Exception {
		Application app = ShellDevice.setUp();
		TmoneyData.getInstance(app).setSetupInfoKeyStore(app, ShellDevice.servers.setup.get("KEY_STORE"));
		MemberData.getInstance(app).setMemberId("tester01@gmail.com");
		MemberData.getInstance(app).setLockPassword("1234");
		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		lock.findViewById(R.id.tv_find_password).performClick();
		Intent find = shadowOf(lock).getNextStartedActivity();
		FindLockActivity finder = Robolectric.buildActivity(FindLockActivity.class, find).setup().get();
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		finder.findViewById(R.id.buttonLockerRemove).performClick();
		ShellDevice.idle();
		((EditText) finder.findViewById(R.id.editEmail)).setText("tester01@gmail.com");
		((EditText) finder.findViewById(R.id.editBirth)).setText("1990");
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		finder.findViewById(R.id.buttonRemove).performClick();
		// The member server lifts the lock (M000135); the app reloads the member (MBR0025, MBR0003) and drops the PIN.
		assertTrue(ShellDevice.waitFor(finder::isFinishing));
		assertTrue(ShellDevice.servers.requests.contains("M000135"));
		assertEquals("", MemberData.getInstance(app).getLockPassword());
		shadowOf(lock).receiveResult(find, shadowOf(finder).getResultCode(), null);
		assertEquals(Activity.RESULT_OK, shadowOf(finder).getResultCode());
		assertTrue(lock.isFinishing());
	}
}
