/*
 * Drives the youth discount screen through the drawer of a phone that has finished its first
 * start, and checks what the screen shows, what reaches the USIM applet and which gateway requests
 * go out. The first test registers a birth date and sees the applet's user code go to 0x04. It
 * then reopens the screen in its registered state and cancels, which takes the code back to 0x01.
 * The second test picks a birth date that is too old and expects only a toast. Each open walks
 * home, drawer, entry screen and discount screen, so the entry's DiscountRegDate extra shows what
 * the card holds.
 */
package com.fenlera.svc.apply.childdiscount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.fragment.MainHomeSmallScreenTest;
import com.fenlera.start.AppStart;
import com.soldarix.utils.helper.KeyboardHelper;

import device.usim.UsimApplet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChildDiscountRegistActivityTest {

	/** Taps a button the screen shows whole (scrolled to as a user would). */
	private static void tap(ChildDiscountRegistActivity a, int button) throws InterruptedException {
		// A failing check names the button by its resource entry name, such as btn_yyyy, rather
		// than by its int id; the clock then moves two seconds, so taps in a row are spaced apart
		// on the clock the app reads.
		assertTrue(a.getResources().getResourceEntryName(button), MainHomeSmallScreenTest.whole(a.findViewById(button)));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		a.findViewById(button).performClick();
	}

	/**
	 * Taps a date button and picks the entry at index in the list it opens; index 0 is the first
	 * month or day.
	 */
	private static void pick(ChildDiscountRegistActivity a, int button, int index) throws InterruptedException {
		tap(a, button);
		ShellDevice.pick(index);
	}

	/** The drawer's youth discount row: its entry (DCRG0003) opens the screen with the card's registration date. */
	private static ChildDiscountRegistActivity open(Activity home) throws Exception {
		IntroNewUserTest.tap(home, R.id.menu_tmoney);
		IntroNewUserTest.tap(home, R.id.id_side_tmoney_child);
		// The entry screen starts the discount screen itself; the wait's result is not checked, so
		// the cast below is what fails if anything else is started.
		Activity entry = IntroNewUserTest.open(shadowOf(home).getNextStartedActivity());
		ShellDevice.waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
		return (ChildDiscountRegistActivity) IntroNewUserTest.open(shadowOf(entry).getNextStartedActivity());
	}

	/** The screen shows one state: the form (birth date, register) or the registered state (its date, cancellation). */
	private static void shows(ChildDiscountRegistActivity a, boolean registered) {
		// isShown also needs every parent to be visible, so a form hidden by its container counts
		// as not shown.
		for (int id : new int[] {R.id.btn_yyyy, R.id.btn_mm, R.id.btn_dd, R.id.btnChildDiscountConfirmOk}) {
			assertEquals(!registered, a.findViewById(id).isShown());
		}
		for (int id : new int[] {R.id.tvChildDiscountUnReg, R.id.btnChildDiscountUnRegCancel, R.id.btnChildDiscountUnRegOk}) {
			assertEquals(registered, a.findViewById(id).isShown());
		}
	}

	private static Activity home() throws Exception {
		Application app = ShellDevice.setUp();
		return IntroNewUserTest.firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aYouthDiscountIsRegisteredOnTheCardAndCancelled() throws Exception {
		Activity home = home();
		// KeyboardHelper keeps its last click time in a static field that outlives a test, so it
		// is set before the first tap.
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		ChildDiscountRegistActivity a = open(home);
		// not registered: the form alone, its date buttons saying what they ask for
		shows(a, false);
		assertEquals(a.getString(R.string.youth_discount_birth_year), ((TextView) a.findViewById(R.id.btn_yyyy)).getHint().toString());
		AppStart.show("youth_discount_form", a);
		pick(a, R.id.btn_yyyy, 10);	// 16 years old
		pick(a, R.id.btn_mm, 0);
		pick(a, R.id.btn_dd, 0);
		tap(a, R.id.btnChildDiscountConfirmOk);
		// The right button of the confirmation dialog agrees to the registration.
		ShellDevice.tapDialog(R.id.dialog_right);
		assertTrue(ShellDevice.waitFor(() -> a.getString(R.string.msg_info_80_02).equals(ShellDevice.dialogText())));
		assertEquals(0x04, UsimApplet.get().getUserCode());
		// registered: the entry now shows the date and offers the cancellation, and no form
		ChildDiscountRegistActivity b = open(home);
		// Opened again from the same home, the entry now hands over a non-empty registration date.
		assertNotEquals("", b.getIntent().getStringExtra("DiscountRegDate"));
		shows(b, true);
		AppStart.show("youth_discount_registered", b);
		tap(b, R.id.btnChildDiscountUnRegOk);
		ShellDevice.tapDialog(R.id.dialog_right);
		assertTrue(ShellDevice.waitFor(() -> b.getString(R.string.msg_info_80_04).equals(ShellDevice.dialogText())));
		assertEquals(0x01, UsimApplet.get().getUserCode());
		// After the cancellation, a third open hands over an empty date again.
		assertEquals("", open(home).getIntent().getStringExtra("DiscountRegDate"));
	}

	@Test
	public void aBirthDateOverEighteenIsRefused() throws Exception {
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		ChildDiscountRegistActivity a = open(home());
		assertEquals("", a.getIntent().getStringExtra("DiscountRegDate"));
		// Clearing the request log lets the last check see only the requests sent from here on.
		ShellDevice.servers.requests.clear();
		// the oldest year offered, on 1 January: 19 years old by now
		pick(a, R.id.btn_yyyy, 13);
		pick(a, R.id.btn_mm, 0);
		pick(a, R.id.btn_dd, 0);
		tap(a, R.id.btnChildDiscountConfirmOk);
		ShellDevice.idle();
		assertEquals(a.getString(R.string.toast_str_discount_check), ShadowToast.getTextOfLatestToast());
		assertNull(ShellDevice.dialogText());
		// The refusal is a toast alone: no dialog, and no DCRG0001 request to the gateway.
		assertFalse(ShellDevice.servers.requests.contains("gw:DCRG0001"));
	}
}
