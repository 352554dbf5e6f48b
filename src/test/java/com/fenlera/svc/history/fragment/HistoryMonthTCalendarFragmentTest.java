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
import com.fenlera.kscc.sslio.dto.response.ResultTRDR0005RowDTO;
import com.fenlera.svc.history.activity.HistoryMainActivityTest;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;
import com.google.gson.JsonParser;

import device.usim.UsimApplet;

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
	 * Month history from the launcher, after an L.POINT load of 10,000 won and a ride of 1,250 won this month. The use month
	 * (월별, this month, 목록) lists the month; 이전 (btn_prev) shows the month before empty, its notice and 다시 시도 whole under
	 * the list, clear of 쇼핑 and 다음 wherever they are scrolled to; 쇼핑 then 다음, tapped there, list this month's ride. The
	 * charge month reads this month with 월 and 충전 10,000 원, and the month before 충전 0 원, empty the same way, clear of
	 * 다음; 다시 시도 finds it empty again, and 다음 brings the load back.
	 */
	@Test
	public void monthsReadWithTheirWordsAndAnEmptyOneSaysSoClearOfItsControls() throws Exception {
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
		HistoryMainActivityTest.ride(UsimApplet.get());

		FragmentActivity history = (FragmentActivity) open(com.fenlera.activity.HomeScreensTest.drawerRow(home, R.id.menu_tmoney, R.id.id_side_tmoney_history));
		LoadTestData.tapInReach(history.findViewById(R.id.btn_trans));	// the card's records, the ride among them
		LoadTestData.tapInReach(history.findViewById(R.id.btn_month));
		LoadTestData.tapInReach(history.findViewById(R.id.ly_month3));
		LoadTestData.tapInReach(history.findViewById(R.id.btn_list));
		Fragment use = history.getSupportFragmentManager().findFragmentById(R.id.fl_history_contents);
		assertTrue(use instanceof HistoryMonthTCalendarFragment);
		ListView uses = use.getView().findViewById(R.id.lv_month_tplanner_history);
		assertTrue(ShellDevice.waitFor(() -> uses.getAdapter().getCount() > 1));
		ViewGroup empty = emptyBefore(use, R.id.btn_shopping, R.id.btn_next);
		LoadTestData.tapInReach(use.getView().findViewById(R.id.btn_shopping));
		assertTrue(ShellDevice.waitFor(() -> empty.getVisibility() == View.VISIBLE));
		LoadTestData.tapInReach(use.getView().findViewById(R.id.btn_next));
		assertTrue(ShellDevice.waitFor(() -> uses.getAdapter().getCount() > 1 && empty.getVisibility() == View.GONE));
		ResultTRDR0005RowDTO ride = (ResultTRDR0005RowDTO) uses.getAdapter().getItem(1);
		assertEquals("02 1250", ride.getDvsCd() + " " + ride.getAmt());

		LoadTestData.tapInReach(history.findViewById(R.id.btn_charge));
		LoadTestData.tapInReach(history.findViewById(R.id.ly_month3));
		Fragment month = history.getSupportFragmentManager().findFragmentById(R.id.fl_history_contents);
		assertTrue(month instanceof HistoryMonthTCalendarFragment);
		TextView total = month.getView().findViewById(R.id.tv_total_amount);
		ListView list = month.getView().findViewById(R.id.lv_month_tplanner_history);
		assertTrue(ShellDevice.waitFor(() -> list.getAdapter().getCount() > 1));	// the header, then the month's load
		Calendar now = Calendar.getInstance();
		assertEquals(new SimpleDateFormat("MM").format(now.getTime()) + " 월|충전 10,000 원|", HomeFieldWordsTest.rows(history, R.id.tv_month, R.id.tv_total_amount));
		assertTrue(MainHomeSmallScreenTest.whole((View) total.getParent()));
		ViewGroup none = emptyBefore(month, R.id.btn_next);
		assertEquals(app.getString(R.string.history_empty), ((TextView) none.getChildAt(0)).getText().toString());
		now.add(Calendar.MONTH, -1);
		assertEquals(new SimpleDateFormat("MM").format(now.getTime()) + " 월|충전 0 원|", HomeFieldWordsTest.rows(history, R.id.tv_month, R.id.tv_total_amount));
		LoadTestData.tapInReach(month.getView().findViewById(R.id.btn_empty));
		assertTrue(ShellDevice.waitFor(() -> none.getVisibility() == View.VISIBLE));
		LoadTestData.tapInReach(month.getView().findViewById(R.id.btn_next));
		assertTrue(ShellDevice.waitFor(() -> list.getAdapter().getCount() > 1 && none.getVisibility() == View.GONE));
	}

	/** 이전 to the month before: its empty notice and 다시 시도 show whole, below each control once that is scrolled into view. */
	private static ViewGroup emptyBefore(Fragment month, int... controls) throws InterruptedException {
		LoadTestData.tapInReach(month.getView().findViewById(R.id.btn_prev));
		ViewGroup empty = month.getView().findViewById(R.id.ly_empty);
		assertTrue(ShellDevice.waitFor(() -> empty.getVisibility() == View.VISIBLE));
		for (int id : controls) {
			View control = month.getView().findViewById(id);
			assertTrue(MainHomeSmallScreenTest.whole(control));
			assertTrue(MainHomeSmallScreenTest.whole(empty.getChildAt(0)) && MainHomeSmallScreenTest.whole(empty.getChildAt(1)));
			assertTrue(MainHomeSmallScreenTest.stacked(control, empty.getChildAt(0)) && MainHomeSmallScreenTest.stacked(control, empty.getChildAt(1)));
		}
		return empty;
	}
}
