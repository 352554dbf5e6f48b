/*
 * Launches home from the launcher with no stored pay state, then checks the card tab and the pay
 * tab on a small screen. Each listed control is scrolled into view and must show whole, and the
 * history shortcut, the pay tab's more menu and its QR entry are tapped. whole and stacked are
 * public static helpers that other screen tests call for the same size checks.
 */
package com.fenlera.fragment;

import static com.fenlera.activity.IntroNewUserTest.firstStart;
import static com.fenlera.activity.IntroNewUserTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.start.AppStart;
import com.fenlera.svc.history.activity.HistoryMainActivity;
import com.garsato.preferences.PayData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Home on Robolectric's default 320x470dp screen: the title bar, the tabs and each tab's controls show whole and work. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeSmallScreenTest {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void homeCardAndPayTabsFitASmallScreen() throws Exception {
		Application app = ShellDevice.setUp();
		// Both the pay preferences file and PayData's static mInstance are cleared, so the pay tab
		// cannot start from state left by an earlier test in the same process.
		app.getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit().clear().commit();
		ReflectionHelpers.setStaticField(PayData.class, "mInstance", null);
		Activity home = firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		AppStart.show("home_card_tab_small", home);
		// The resource entry name is the assertion message, so a failure names the control that
		// did not fit.
		for (int id : new int[] {R.id.leftMenuBt, R.id.main_home_header_mileage, R.id.main_home_header_alarm, R.id.tab1, R.id.tab2,
				R.id.card_view_center, R.id.main_home_tmoney_history, R.id.main_home_tmoney_charge, R.id.main_home_tmoney_transfer}) {
			assertTrue(home.getResources().getResourceEntryName(id), whole(home.findViewById(id)));
		}
		tap(home, R.id.main_home_tmoney_history);
		assertEquals(HistoryMainActivity.class, ShellDevice.next(home));

		tap(home, R.id.tab2);
		// The guest view is expected because the pay state was cleared above. The tab may fill in
		// after pending tasks run, so this polls rather than checking at once.
		assertTrue(ShellDevice.waitFor(home.findViewById(R.id.id_main_pay_guest)::isShown));
		AppStart.show("home_pay_tab_small", home);
		for (int id : new int[] {R.id.id_main_pay_guest, R.id.tv_charge, R.id.tv_qr, R.id.pay_more, R.id.pay_menu_useplace}) {
			assertTrue(home.getResources().getResourceEntryName(id), whole(home.findViewById(id)));
		}
		tap(home, R.id.pay_more);
		Dialog menu = ShadowDialog.getLatestDialog();
		assertNotNull(menu);
		assertTrue(menu.isShowing());
		AppStart.show("home_pay_tab_more_small", home);
		// The more menu is dismissed so the QR tap and the permission check below run with it
		// closed.
		menu.dismiss();
		tap(home, R.id.tv_qr);
		// QR pay first asks for the camera
		assertArrayEquals(new String[] {Manifest.permission.CAMERA}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
	}

	/** Scrolls the view into the screen as a user would, then checks it shows whole, with a size. */
	public static boolean whole(View v) throws InterruptedException {
		// immediate is true, so scrolling ancestors move at once to bring the whole bounds into
		// view. The idle then lets layout settle before it is measured.
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		ShellDevice.idle();
		Rect r = new Rect();
		// getGlobalVisibleRect gives only the unclipped part. For example, a 48 px button with 10
		// px below the screen edge gives a height of 38, which fails the equality.
		return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(r)
				&& r.width() == v.getWidth() && r.height() == v.getHeight();
	}

	/** Whether the views show one under the other on the screen, in this order, none reaching into the next. */
	public static boolean stacked(View... views) {
		// MIN_VALUE lets the first view pass wherever it sits.
		int bottom = Integer.MIN_VALUE;
		int[] at = new int[2];
		for (View v : views) {
			v.getLocationOnScreen(at);
			// A top above the previous bottom means the two overlap. For example, a first view at
			// y 100 with height 50 sets bottom to 150: a next view at 140 fails, and one at 150
			// passes, so touching edges are allowed.
			if (!v.isShown() || v.getHeight() == 0 || at[1] < bottom) return false;
			bottom = at[1] + v.getHeight();
		}
		return true;
	}
}
