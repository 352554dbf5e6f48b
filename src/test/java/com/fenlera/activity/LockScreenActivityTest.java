/*
 * Stores the PIN "1234", opens the lock screen, types a wrong PIN and then the right one, and
 * checks the field, the wrong-PIN notice, the lock-pass setting and the result after each entry.
 */
package com.fenlera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.TmoneyData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The app PIN lock: a wrong PIN is refused and cleared, the right one unlocks. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

	/**
	 * Native graphics mode gives views a real measured size, which the notice's height check below
	 * relies on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void wrongPinIsRefusedRightPinUnlocks() throws Exception {
		Application app = ShellDevice.setUp();
		TmoneyData.getInstance(app).setSetupInfoKeyStore(app, ShellDevice.servers.setup.get("KEY_STORE"));
		MemberData.getInstance(app).setLockPassword("1234");
		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		EditText pin = lock.findViewById(R.id.et_password0);

		// Setting the text runs the check at once: "1243" has the same digits as "1234" in another
		// order, so only an exact match unlocks.
		pin.setText("1243");
		assertEquals("", pin.getText().toString());
		assertEquals(View.VISIBLE, lock.findViewById(R.id.linear_pwd_no).getVisibility());
		// the notice shows its words
		ShadowLooper.idleMainLooper();
		// The notice is read as the first child of the wrong-PIN layout.
		TextView notice = (TextView) ((android.view.ViewGroup) lock.findViewById(R.id.linear_pwd_no)).getChildAt(0);
		assertEquals(lock.getString(R.string.lockscreen_password_wrong), notice.getText().toString());
		assertTrue(notice.isShown() && notice.getHeight() > 0);
		com.fenlera.start.AppStart.show("lock_screen_wrong_pin", lock);
		// Lock-pass stays "N" while no right PIN has been entered; it turns "Y" only after the
		// unlock below.
		assertEquals("N", SettingsData.getInstance(app).getLockPass());
		assertFalse(lock.isFinishing());

		pin.setText("1234");
		assertTrue(lock.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
		assertEquals("Y", SettingsData.getInstance(app).getLockPass());
	}
}
