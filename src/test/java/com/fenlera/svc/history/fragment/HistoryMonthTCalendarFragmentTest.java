package com.fenlera.svc.history.fragment;

import static com.fenlera.activity.IntroNewUserTest.firstStart;
import static com.fenlera.activity.IntroNewUserTest.open;
import static com.fenlera.activity.IntroNewUserTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.fragment.MainHomeSmallScreenTest;
import com.fenlera.svc.load.LoadTestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryMonthTCalendarFragmentTest {

	/** A new user's charge history: this month has no load, so its month view says so, with 다시 시도, in the window. */
	@Test
	public void emptyChargeMonthSaysSoWithRetry() throws Exception {
		Application app = ShellDevice.setUp();
		Activity home = firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		FragmentActivity history = (FragmentActivity) open(com.fenlera.activity.HomeScreensTest.drawerRow(home, R.id.menu_tmoney, R.id.id_side_tmoney_history));
		tap(history, R.id.btn_charge);
		LoadTestData.tapInReach(history.findViewById(R.id.ly_month3));
		Fragment month = history.getSupportFragmentManager().findFragmentById(R.id.fl_history_contents);
		assertTrue(month instanceof HistoryMonthTCalendarFragment);
		ViewGroup empty = month.getView().findViewById(R.id.ly_empty);
		assertTrue(ShellDevice.waitFor(() -> empty.getVisibility() == View.VISIBLE));
		assertEquals(app.getString(R.string.history_empty), ((TextView) empty.getChildAt(0)).getText().toString());
		assertTrue(MainHomeSmallScreenTest.whole(empty.getChildAt(0)));
		LoadTestData.tapInReach(month.getView().findViewById(R.id.btn_empty));
		assertTrue(ShellDevice.waitFor(() -> empty.getVisibility() == View.VISIBLE));
	}
}
