/*
 * Robolectric tests of the settings main screen's buttons. start resets the static tap guard in
 * KeyboardHelper, builds the activity and drains whatever its setup started. click moves the clock
 * forward, clicks a view and returns the class of the one screen started, or null if none was.
 * Together they show that the push and version buttons each open their screen once, that the lock
 * extension toggles its submenu, and that the lock toggle asks for a PIN when none is set.
 */
package com.fenlera.svc.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.fenlera.R;
import com.fenlera.svc.customercenter.version.activity.VersionActivity;
import com.fenlera.svc.settings.lockscreen.activity.LockScreenInsertActivity;
import com.fenlera.svc.settings.push.activity.PushSettingActivity;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingMainActivityTest {

	private SettingMainActivity start() {
		// the double-tap guard keeps the last tap time of an earlier test
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		SettingMainActivity a = Robolectric.buildActivity(SettingMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SettingMainActivity.class)).setup().get();
		while (shadowOf(a).getNextStartedActivity() != null) ;
		return a;
	}

	private String click(SettingMainActivity a, int id) {
		// Moving the clock two seconds ahead for each click keeps consecutive clicks in one test
		// from being taken as a double tap by the guard.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		a.findViewById(id).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		// each button starts at most one screen
		assertNull(shadowOf(a).getNextStartedActivity());
		// Null means the button started nothing, as with the lock submenu toggle.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void buttonsOpenTheirScreensOnceAndSubmenusToggle() {
		SettingMainActivity a = start();
		assertEquals(PushSettingActivity.class.getName(), click(a, R.id.btn_setting_push));
		assertEquals(VersionActivity.class.getName(), click(a, R.id.btn_setting_version));

		View sub = a.findViewById(R.id.ly_submenu_lock);
		int shown = sub.getVisibility();
		assertNull(click(a, R.id.btn_menu_lock_extension));
		// The assertion flips whichever visibility the submenu had before the click, so it holds
		// whatever the layout's initial state is.
		assertEquals(shown == View.GONE ? View.VISIBLE : View.GONE, sub.getVisibility());
	}

	@Test
	public void lockToggleWithoutPasswordAsksForOne() {
		SettingMainActivity a = start();
		ToggleButton lock = a.findViewById(R.id.btn_setting_lockscreen);
		assertEquals(LockScreenInsertActivity.class.getName(), click(a, R.id.btn_setting_lockscreen));
		// With no PIN set, the toggle opens the PIN entry screen and stays unchecked.
		assertFalse(lock.isChecked());
	}
}
