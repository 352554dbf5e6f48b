/*
 * Robolectric test of setting a lock PIN: the same PIN typed twice finishes the screen, stores it
 * locally and on the fake member server, and turns the app lock on. The key store from the fake
 * server's setup info and an account mapped to the member's manage number are put in place before
 * the activity is built.
 */
package com.fenlera.svc.settings.lockscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.TmoneyData;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockScreenInsertActivityTest {

	@Test
	public void aPinTypedTwiceLocksTheApp() throws InterruptedException {
		Application app = ShellDevice.setUp();
		// The lock starts off so that the later true from getLockApp is shown to come from this
		// flow.
		SettingsData.getInstance(app).setLockApp(false);
		// the key store the app fetched at its first start
		TmoneyData.getInstance(app).setSetupInfoKeyStore(app, ShellDevice.servers.setup.get("KEY_STORE"));
		// the member's account on the member server
		MemberData.getInstance(app).setManageNumber("M000000001");
		// The account's mbr_mng_no equals the manage number set just above, linking the member to
		// the account on which lock_pwd is checked later.
		ShellDevice.servers.accounts.put("tester01", JsonParser.parseString("{mbr_id:'tester01',mbr_mng_no:'M000000001'}").getAsJsonObject());
		LockScreenInsertActivity a = Robolectric.buildActivity(LockScreenInsertActivity.class,
				new Intent(app, LockScreenInsertActivity.class)).setup().get();
		EditText pin = a.findViewById(R.id.et_password0);
		pin.setText("1357");
		// idle lets the first entry be taken before the field is checked.
		ShellDevice.idle();
		// asked once more
		assertEquals("", pin.getText().toString());
		pin.setText("1357");
		// The second matching entry finishes the screen, which waitFor polls for.
		assertTrue(ShellDevice.waitFor(a::isFinishing));
		assertEquals("1357", MemberData.getInstance(app).getLockPassword());
		// the member server keeps it (M000133), so the next start's member query brings it back
		assertEquals("1357", ShellDevice.servers.accounts.get("tester01").get("lock_pwd").getAsString());
		assertTrue(SettingsData.getInstance(app).getLockApp());
		// The PIN save must have reached the fake gateway as a gw:MBR0025 request.
		assertTrue(ShellDevice.servers.requests.contains("gw:MBR0025"));
	}
}
