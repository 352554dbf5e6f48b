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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenlera.R;
import com.fenlera.activity.HomeFieldWordsTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.fragment.MainHomeSmallScreenTest;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HistoryMonthTCalendarFragmentTest {

	@After
	public void forget() {
		LoadTestData.forget();
	}

	/**
	 * Charge history from the launcher: this month, with an L.POINT load of 10,000 won, reads its month with 월 and its total
	 * beside 충전 with 원; 이전 (btn_prev) reads the month before the same way, 0원, and says it has no load, with 다시 시도, in the window.
	 */
	@Test
	public void chargeMonthsReadWithTheirWordsAndAnEmptyOneSaysSoWithRetry() throws Exception {
		Application app = LoadTestData.phone();
		ShellDevice.servers.lpointCards.put("8710123412341234", JsonParser.parseString("{pwd:'135790',points:30000}").getAsJsonObject());
		Activity home = firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Activity choice = open(com.fenlera.activity.HomeScreensTest.drawerRow(home, R.id.menu_tmoney, R.id.id_side_tmoney_load));
		tap(choice, R.id.btn_charge_lpoint);
		Activity input = open(shadowOf(choice).getNextStartedActivity());
		assertTrue(ShellDevice.waitFor(() -> input.findViewById(R.id.btn_load).isEnabled()));
		((EditText) input.findViewById(R.id.et_card_no)).setText("8710123412341234");
		((EditText) input.findViewById(R.id.et_load_amount)).setText("10000");
		LoadTestData.typeInReach(input, R.id.et_password, "135790");
		LoadTestData.tapInReach(input.findViewById(R.id.btn_load));
		open(shadowOf(input).getNextStartedActivity());
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		ShadowDialog.getLatestDialog().dismiss();

		FragmentActivity history = (FragmentActivity) open(com.fenlera.activity.HomeScreensTest.drawerRow(home, R.id.menu_tmoney, R.id.id_side_tmoney_history));
		tap(history, R.id.btn_charge);
		LoadTestData.tapInReach(history.findViewById(R.id.ly_month3));
		Fragment month = history.getSupportFragmentManager().findFragmentById(R.id.fl_history_contents);
		assertTrue(month instanceof HistoryMonthTCalendarFragment);
		TextView total = month.getView().findViewById(R.id.tv_total_amount);
		ListView list = month.getView().findViewById(R.id.lv_month_tplanner_history);
		assertTrue(ShellDevice.waitFor(() -> list.getAdapter().getCount() > 1));	// the header, then the month's load
		Calendar now = Calendar.getInstance();
		assertEquals(new SimpleDateFormat("MM").format(now.getTime()) + " 월|충전 10,000 원|", HomeFieldWordsTest.rows(history, R.id.tv_month, R.id.tv_total_amount));
		assertTrue(MainHomeSmallScreenTest.whole((View) total.getParent()));
		LoadTestData.tapInReach(month.getView().findViewById(R.id.btn_prev));
		ViewGroup empty = month.getView().findViewById(R.id.ly_empty);
		assertTrue(ShellDevice.waitFor(() -> empty.getVisibility() == View.VISIBLE));
		assertEquals(app.getString(R.string.history_empty), ((TextView) empty.getChildAt(0)).getText().toString());
		now.add(Calendar.MONTH, -1);
		assertEquals(new SimpleDateFormat("MM").format(now.getTime()) + " 월|충전 0 원|", HomeFieldWordsTest.rows(history, R.id.tv_month, R.id.tv_total_amount));
		assertTrue(MainHomeSmallScreenTest.whole(empty.getChildAt(0)));
		LoadTestData.tapInReach(month.getView().findViewById(R.id.btn_empty));
		assertTrue(ShellDevice.waitFor(() -> empty.getVisibility() == View.VISIBLE));
	}
}
