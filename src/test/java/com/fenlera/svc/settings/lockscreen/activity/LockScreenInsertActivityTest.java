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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockScreenInsertActivityTest {

	@Test
	public void aPinTypedTwiceLocksTheApp() throws InterruptedException {
		Application app = ShellDevice.setUp();
		SettingsData.getInstance(app).setLockApp(false);
		// the key store the app fetched at its first start
		TmoneyData.getInstance(app).setSetupInfoKeyStore(app, ShellDevice.servers.setup.get("KEY_STORE"));
		LockScreenInsertActivity a = Robolectric.buildActivity(LockScreenInsertActivity.class,
				new Intent(app, LockScreenInsertActivity.class)).setup().get();
		EditText pin = a.findViewById(R.id.et_password0);
		pin.setText("1357");
		ShellDevice.idle();
		// asked once more
		assertEquals("", pin.getText().toString());
		pin.setText("1357");
		assertTrue(ShellDevice.waitFor(a::isFinishing));
		assertEquals("1357", MemberData.getInstance(app).getLockPassword());
		assertTrue(SettingsData.getInstance(app).getLockApp());
		assertTrue(ShellDevice.servers.requests.contains("gw:MBR0025"));
	}
}
