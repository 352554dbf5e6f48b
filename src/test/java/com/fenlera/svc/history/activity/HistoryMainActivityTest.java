package com.fenlera.svc.history.activity;

import static com.fenlera.activity.IntroNewUserTest.firstStart;
import static com.fenlera.activity.IntroNewUserTest.open;
import static com.fenlera.activity.IntroNewUserTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.telephony.TelephonyManager;

import android.widget.ListView;
import android.widget.TextView;
import android.app.Application;

import androidx.fragment.app.Fragment;

import com.fenlera.R;
import com.fenlera.activity.HomeFieldWordsTest;
import com.fenlera.activity.HomeScreensTest;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.fragment.MainHomeSmallScreenTest;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResultTRDR0005RowDTO;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.history.fragment.HistoryAverageGraphFragment;
import com.fenlera.svc.history.fragment.HistoryMonthTCalendarFragment;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;
import com.fenlera.svc.load.postpaid.activity.LoadPostpaidActivity;
import com.fenlera.svc.load.prepaid.activity.LoadActivity;
import com.fenlera.svc.load.prepaid.activity.LoadInputActivity;
import com.fenlera.kscc.sslio.dto.response.ResultTRDR0003RowDTO;
import com.soldarix.utils.helper.KeyboardHelper;
import com.fenlera.svc.history.fragment.HistoryReceiptFragment;
import com.google.gson.Gson;
import com.fenlera.svc.history.fragment.HistoryRealTimeFragment;
import com.fenlera.svc.history.fragment.HistoryTransFragment;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.utility.UsimUtility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import device.usim.UsimApplet;
import servers.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class HistoryMainActivityTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	private HistoryMainActivity start(int tab) {
		return start(tab, "1");
	}

	/** ppyDpyDvsCd: "1" prepaid, "2" postpaid. */
	private HistoryMainActivity start(int tab, String ppyDpyDvsCd) {
		StandInServers.start();
		TmoneyData.getInstance(RuntimeEnvironment.getApplication()).setTmoneyData(new Gson().fromJson(
				"{\"response\":{\"ppyDpyDvsCd\":\"" + ppyDpyDvsCd + "\",\"afltCd\":\"01\"}}", MBR0003ResponseDTO.class));
		// a KT USIM for the real-time tab to read
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator("45008");
		UsimUtility.UsimUtilityNull();
		UsimInstance.UsimInstanceNull();
		UsimApplet.get().reset(10000);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryMainActivity.class).putExtra("HistoryTabIndex", tab);
		return Robolectric.buildActivity(HistoryMainActivity.class, intent).setup().get();
	}

	private Fragment shown(HistoryMainActivity a) throws InterruptedException {
		ShellDevice.idle();
		return a.getSupportFragmentManager().findFragmentById(R.id.fl_history_contents);
	}

	@Test
	public void realTimeTabReadsTheCardThenHandsOverToTheTransactionsTab() throws InterruptedException {
		HistoryMainActivity a = start(0);
		assertTrue(shown(a) instanceof HistoryRealTimeFragment);
		// once the card's purse list has come back, the transactions tab replaces it
		a.findViewById(R.id.btn_trans).performClick();
		assertTrue(shown(a) instanceof HistoryTransFragment);
	}

	/** The user leaves the real-time tab before the card's purse list answers: its late failure is dropped, with no dialog and no crash. */
	@Test
	public void realTimeAnswerAfterLeavingIsDropped() throws InterruptedException {
		HistoryMainActivity a = start(0);
		HistoryRealTimeFragment realTime = (HistoryRealTimeFragment) shown(a);
		a.getSupportFragmentManager().beginTransaction().remove(realTime).commitNow();
		realTime.onTmoneyPurseListFail("10", "");
		ShellDevice.idle();
		assertFalse(realTime.isAdded());
	}

	@Test
	public void tabIndexOneOpensTheMonthlyTabThenItsChart() throws InterruptedException {
		assertTrue(shown(start(1)) instanceof HistoryAverageGraphFragment);
	}

	/**
	 * From the launcher, after a 5,000 won T-coin load and a 1,250 won ride: 월별's this month opens its chart, which reads
	 * its month with 월 and its total beside 사용 with 원; 이전 (btn_prev) reads the month before with 월, with no use to chart.
	 */
	@Test
	public void monthlyTabOpensItsChartReadingEachMonthWithItsWords() throws Exception {
		Application app = LoadTestData.phone();
		Activity home = firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		ShellDevice.servers.socket.coupons.put("7000111122223333", 5000);
		IntroNewUserTest.coinLoad(app, home, "7000111122223333");
		ride(UsimApplet.get());
		HistoryMainActivity history = (HistoryMainActivity) open(HomeScreensTest.drawerRow(home, R.id.menu_tmoney, R.id.id_side_tmoney_history));
		tap(history, R.id.btn_trans);	// the transactions tab sends the card's records with its list
		assertTrue(ShellDevice.waitFor(() -> ((ListView) history.findViewById(R.id.lv_trans_history)).getAdapter().getCount() > 1));
		tap(history, R.id.btn_month);
		LoadTestData.tapInReach(history.findViewById(R.id.ly_month3));
		Fragment graph = shown(history);
		assertTrue(graph instanceof HistoryAverageGraphFragment);
		TextView total = graph.getView().findViewById(R.id.tvTotal);
		assertTrue(ShellDevice.waitFor(total::isShown));
		Calendar month = Calendar.getInstance();
		assertEquals(new SimpleDateFormat("MM").format(month.getTime()) + " 월|사용 1,250 원|", HomeFieldWordsTest.rows(history, R.id.tv_month, R.id.tvTotal));
		assertTrue(MainHomeSmallScreenTest.whole(history.findViewById(R.id.tv_month)) && MainHomeSmallScreenTest.whole((View) total.getParent()));
		LoadTestData.tapInReach(graph.getView().findViewById(R.id.btn_prev));
		assertTrue(ShellDevice.waitFor(() -> graph.getView().findViewById(R.id.ly_empty).isShown()));
		month.add(Calendar.MONTH, -1);
		assertEquals(new SimpleDateFormat("MM").format(month.getTime()) + " 월|", HomeFieldWordsTest.rows(history, R.id.tv_month));
		assertFalse(total.isShown());
		assertTrue(MainHomeSmallScreenTest.whole(history.findViewById(R.id.tv_month)));
	}

	/** A ride: the gate takes 1,250 won off the card (INIT PURCHASE, PURCHASE). */
	public static void ride(UsimApplet card) {
		card.process(new byte[]{(byte) 0x90, 0x40, 0x03, 0x00, 0x04, 0x00, 0x00, 0x04, (byte) 0xE2});
		card.process(new byte[]{(byte) 0x90, 0x46, 0x00, 0x00});
	}

	/** The rows a tab's list shows (each drawn, as the list draws it). */
	private static List<Object> rows(Fragment f, int listId) {
		ListView list = f.getView().findViewById(listId);
		List<Object> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) != null && !(list.getAdapter().getItem(i) instanceof String)) {
				list.getAdapter().getView(i, null, list);
				rows.add(list.getAdapter().getItem(i));
			}
		}
		return rows;
	}

	@Test
	public void aLoadIsListedWithItsDateOnTheTransactionsChargesAndChargeMonthTabs() throws Exception {
		Application app = LoadTestData.phone();
		// a member with a registered Hana card
		LoadTestData.cardList(app);
		LoadTestData.member(app, "ppyDpyDvsCd:'1',crcmCd:'03',pymMnsGrpCd:'01',crdtChecDvsCd:'1'");
		ride(UsimApplet.get());	// a ride, a while before the load
		Thread.sleep(1100);
		ShellDevice.servers.payApproved = true;
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		LoadInputActivity input = Robolectric.buildActivity(LoadInputActivity.class, new Intent(app, LoadInputActivity.class)).setup().get();
		input.findViewById(R.id.btn_load).performClick();
		ShellDevice.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_load).performClick();
		Robolectric.buildActivity(LoadActivity.class, shadowOf(input).getNextStartedActivity()).setup();
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		ShellDevice.servers.payApproved = false;
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

		HistoryMainActivity a = Robolectric.buildActivity(HistoryMainActivity.class, new Intent(app, HistoryMainActivity.class)).setup().get();
		Fragment realTime = shown(a);
		// the real-time tab lists the card's load, and no retry beside it
		assertTrue(rows(realTime, R.id.lv_realtime_history).size() > 0);
		assertFalse(realTime.getView().findViewById(R.id.btn_empty).isShown());
		a.findViewById(R.id.btn_trans).performClick();
		ResultTRDR0003RowDTO use = (ResultTRDR0003RowDTO) rows(shown(a), R.id.lv_trans_history).get(0);
		assertEquals("1000", use.getAmt());
		assertTrue(use.getUseDt().startsWith(today));

		// all of the month: the load, where it was paid, then the ride, dated by the card's record
		a.findViewById(R.id.btn_month).performClick();
		List<Object> month = rows(shown(a), R.id.lv_month_history);
		assertEquals("04", ((ResultTRDR0005RowDTO) month.get(0)).getDvsCd());
		assertEquals("하나카드", ((ResultTRDR0005RowDTO) month.get(0)).getStn());
		assertEquals("1250", ((ResultTRDR0005RowDTO) month.get(1)).getAmt());
		assertTrue(((ResultTRDR0005RowDTO) month.get(1)).getUseDt().compareTo(((ResultTRDR0005RowDTO) month.get(0)).getUseDt()) < 0);

		a.findViewById(R.id.btn_charge).performClick();
		Fragment charges = shown(a);
		ResultTRDR0005RowDTO charge = (ResultTRDR0005RowDTO) rows(charges, R.id.lv_month_history).get(0);	// the charges tab's own list
		assertEquals("1000", charge.getAmt());
		assertTrue(charge.getUseDt().startsWith(today));
		assertEquals("1,000" + app.getString(R.string.won), ((TextView) charges.getView().findViewById(R.id.tv_amount3)).getText().toString());	// this month's total

		charges.getView().findViewById(R.id.ly_month3).performClick();	// this month's charges
		Fragment calendar = shown(a);
		assertTrue(calendar instanceof HistoryMonthTCalendarFragment);
		assertEquals("1,000", ((TextView) calendar.getView().findViewById(R.id.tv_total_amount)).getText().toString());
		assertEquals(charge.getUseDt(), ((ResultTRDR0005RowDTO) rows(calendar, R.id.lv_month_tplanner_history).get(0)).getUseDt());
	}

	@Test
	public void postpaidChargeTabShowsTheMonthsReceipts() throws Exception {
		// this month the card became postpaid, its limit loaded (as LoadPostpaidActivityTest does)
		Application app = LoadTestData.phone();
		LoadTestData.cardList(app);
		TmoneyData.getInstance(app).setCardNumber("1010123456789012");	// the USIM's card, as intro keeps it
		LoadTestData.member(app, "ppyDpyDvsCd:'1',crcmCd:'03'");	// a prepaid member whose card company is kept, on the server too
		ShellDevice.servers.payApproved = true;
		Robolectric.buildActivity(LoadPostpaidActivity.class, new Intent(app, LoadPostpaidActivity.class).putExtra("LOAD_REQUEST_GUBUN", "3")
				.putExtra("AMOUNT", 50000).putExtra("CARD_CMPL_CD", "03").putExtra("CRDT_CHEC_DVS_CD", "1").putExtra("CARD_NO", "9410123412341234")
				.putExtra("T_PAY_EXDT", "1228").putExtra("T_PAY_PWD", "12").putExtra("T_BIRTHDAY", "19900101").putExtra("T_GENDER", "M")
				.putExtra("T_FOREIGNER", "N").putExtra("T_MVNO", "")).setup();
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		ShellDevice.servers.payApproved = false;
		HistoryMainActivity a = start(0, "2");
		shown(a);
		a.findViewById(R.id.btn_charge).performClick();
		Fragment receipts = shown(a);
		assertTrue(receipts instanceof HistoryReceiptFragment);
		ListView list = receipts.getView().findViewById(R.id.lv_receipt_history);
		assertEquals(2, list.getAdapter().getCount());	// the two postpaid loads the switch made (DPCG0003, DPCG0001)
	}
}
