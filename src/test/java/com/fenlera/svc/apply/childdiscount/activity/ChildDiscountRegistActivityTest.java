package com.fenlera.svc.apply.childdiscount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.soldarix.utils.helper.KeyboardHelper;

import device.usim.UsimApplet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChildDiscountRegistActivityTest {

	private static void pick(ChildDiscountRegistActivity a, int button, int index) throws InterruptedException {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		a.findViewById(button).performClick();
		ShellDevice.pick(index);
	}

	/** The menu entry (DCRG0003) opens the form with the card's registration date. */
	private static ChildDiscountRegistActivity open(Application app) throws InterruptedException {
		ChildDiscountUnRegistActivity entry = Robolectric.buildActivity(ChildDiscountUnRegistActivity.class,
				new Intent(app, ChildDiscountUnRegistActivity.class)).setup().get();
		ShellDevice.waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(ChildDiscountRegistActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
	}

	@Test
	public void aYouthDiscountIsRegisteredOnTheCardAndCancelled() throws InterruptedException {
		Application app = ShellDevice.setUp();
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		ChildDiscountRegistActivity a = open(app);
		pick(a, R.id.btn_yyyy, 10);	// 16 years old
		pick(a, R.id.btn_mm, 0);
		pick(a, R.id.btn_dd, 0);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		a.findViewById(R.id.btnChildDiscountConfirmOk).performClick();
		ShellDevice.tapDialog(R.id.dialog_right);
		assertTrue(ShellDevice.waitFor(() -> app.getString(R.string.msg_info_80_02).equals(ShellDevice.dialogText())));
		assertEquals(0x04, UsimApplet.get().getUserCode());
		// registered: the entry now shows the date and offers the cancellation
		ChildDiscountRegistActivity b = open(app);
		assertNotEquals("", b.getIntent().getStringExtra("DiscountRegDate"));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		b.findViewById(R.id.btnChildDiscountUnRegOk).performClick();
		ShellDevice.tapDialog(R.id.dialog_right);
		assertTrue(ShellDevice.waitFor(() -> app.getString(R.string.msg_info_80_04).equals(ShellDevice.dialogText())));
		assertEquals(0x01, UsimApplet.get().getUserCode());
		assertEquals("", open(app).getIntent().getStringExtra("DiscountRegDate"));
	}

	@Test
	public void aBirthDateOverEighteenIsRefused() throws InterruptedException {
		Application app = ShellDevice.setUp();
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		ChildDiscountRegistActivity a = open(app);
		assertEquals("", a.getIntent().getStringExtra("DiscountRegDate"));
		ShellDevice.servers.requests.clear();
		// the oldest year offered, on 1 January: 19 years old by now
		pick(a, R.id.btn_yyyy, 13);
		pick(a, R.id.btn_mm, 0);
		pick(a, R.id.btn_dd, 0);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		a.findViewById(R.id.btnChildDiscountConfirmOk).performClick();
		ShellDevice.idle();
		assertEquals(app.getString(R.string.toast_str_discount_check), ShadowToast.getTextOfLatestToast());
		assertNull(ShellDevice.dialogText());
		assertFalse(ShellDevice.servers.requests.contains("gw:DCRG0001"));
	}
}
