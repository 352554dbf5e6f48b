package com.fenlera.svc.tmoneycard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fenlera.R;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.content.BackgroundJobsTest;
import com.fenlera.dialog.TmoneyCardDialogPersonNumber;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;
import com.fenlera.kscc.sslio.dto.response.ResultTMCR0003RowDTO;
import com.fenlera.preferences.MemberData;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import device.usim.UsimApplet;

/** Registered plastic cards (TMCR0001-0007): register a card read over NFC or typed in, list them, toggle mileage and the income deduction, delete one. */
@RunWith(RobolectricTestRunner.class)
public class TmoneyCardManagementActivityTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	private Application app;
	private JsonArray cards;

	@Before
	public void member() {
		app = LoadTestData.phone();
		cards = new JsonArray();
		ShellDevice.servers.cards.put(MemberData.getInstance(app).getMemberId(), cards);
	}

	private static ListAdapter list(Activity a) {
		ListView lv = a.findViewById(R.id.lv_tmoneycard_list);
		return lv == null ? null : lv.getAdapter();
	}

	@Test
	public void tappedCardIsRegisteredAndListed() throws Exception {
		ShellDevice.nfcOn(app);
		UsimApplet.card().reset(3000);
		TmoneyCardManagementActivity a = Robolectric.buildActivity(TmoneyCardManagementActivity.class,
				new Intent(app, TmoneyCardManagementActivity.class)).setup().get();
		ShellDevice.idle();
		// no card yet: the card is read first (the hub in REG mode reads the plastic card held to the phone)
		read(a);
		EditText number = a.findViewById(R.id.edt_tmoneycard_number);
		assertEquals("1010-9876-5432-1001", number.getText().toString());
		// a number one digit short is refused; another card's number, typed in, is registered
		number.setText("101098765432100");
		register(a);
		assertEquals("카드 번호 16자리를 입력해 주세요.", ShellDevice.dialogText());
		ShellDevice.tapDialog(R.id.dialog_single);
		number.setText("1010987654321002");
		register(a);
		assertTrue(ShellDevice.waitFor(() -> list(a) != null && list(a).getCount() == 1));
		assertEquals("1010987654321002", ((ResultTMCR0003RowDTO) list(a).getItem(0)).getTmcrNo());
		// a second card, added from the list and read: the list is asked again from its first row, the new card on top
		a.findViewById(R.id.btnNfcContactReg).performClick();
		read(a);
		register(a);
		assertTrue(ShellDevice.waitFor(() -> list(a) != null && list(a).getCount() == 2));
		assertEquals("1010987654321001", ((ResultTMCR0003RowDTO) list(a).getItem(0)).getTmcrNo());
	}

	/** The hub the screen opens in REG mode reads the plastic card held to the phone (IsoDep, answered by the card); its result goes back to the screen. */
	private static void read(TmoneyCardManagementActivity a) throws InterruptedException {
		Intent read = shadowOf(a).getNextStartedActivity();
		assertEquals("REG", read.getStringExtra("REQ_TYPE"));
		ActivityController<TmoneyCardMainActivity> hub = Robolectric.buildActivity(TmoneyCardMainActivity.class, read).setup();
		hub.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG,
				Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0L)));
		assertTrue(ShellDevice.waitFor(hub.get()::isFinishing));
		shadowOf(a).receiveResult(read, shadowOf(hub.get()).getResultCode(), shadowOf(hub.get()).getResultIntent());
		ShellDevice.idle();
	}

	private static void register(TmoneyCardManagementActivity a) {
		((EditText) a.findViewById(R.id.edt_tmoneycard_cvc)).setText("123");
		a.findViewById(R.id.btnTmoneycard_reg).performClick();
	}

	@Test
	public void listedCardsToggleMileageAndDelete() throws Exception {
		cards.add(JsonParser.parseString("{tmcrNo:'1010987654321001',inttSvcJoinYn:'N',mlgSvcJoinYn:'N'}"));
		cards.add(JsonParser.parseString("{tmcrNo:'1010987654321002',inttSvcJoinYn:'N',mlgSvcJoinYn:'N'}"));
		ShellDevice.servers.mileagePasswords.put(MemberData.getInstance(app).getMemberId(), "1234");	// the member's mileage password is set
		TmoneyCardManagementActivity a = Robolectric.buildActivity(TmoneyCardManagementActivity.class,
				new Intent(app, TmoneyCardManagementActivity.class)).setup().get();
		assertTrue(ShellDevice.waitFor(() -> list(a) != null && list(a).getCount() == 2));
		ListView lv = a.findViewById(R.id.lv_tmoneycard_list);

		// each toggle says what it switches, and keeps its word when tapped
		android.view.View row = list(a).getView(0, null, lv);
		TextView mileage = row.findViewById(R.id.tmoneycard_toggle_mileage);
		assertEquals("소득공제|마일리지 적립|할인", ((TextView) row.findViewById(R.id.tmoneycard_toggle_substraction)).getText() + "|" + mileage.getText()
				+ "|" + ((TextView) row.findViewById(R.id.tmoneycard_toggle_discount)).getText());
		mileage.performClick();
		assertTrue(ShellDevice.waitFor(() -> "Y".equals(((ResultTMCR0003RowDTO) list(a).getItem(0)).getMlgSvcJoinYn())));
		assertEquals("마일리지 적립", mileage.getText().toString());

		list(a).getView(1, null, lv).findViewById(R.id.btnTmoneycard_del).performClick();
		ShellDevice.tapDialog(R.id.dialog_right);
		assertTrue(ShellDevice.waitFor(() -> list(a).getCount() == 1));
		assertEquals(1, cards.size());
		assertEquals("1010987654321001", cards.get(0).getAsJsonObject().get("tmcrNo").getAsString());
	}

	/**
	 * A new member from the launcher registers the plastic card and joins it to the income deduction with the resident
	 * number; opened again, the card is still joined, and leaving asks for the number no more.
	 */
	@Test
	public void incomeDeductionJoinedStaysJoinedAndIsNotAskedAgain() throws Exception {
		ShellDevice.nfcOn(app);
		Activity home = IntroNewUserTest.firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Activity manage = IntroNewUserTest.cardManagement(home);
		IntroNewUserTest.tap(manage, R.id.btnTmoneycard_reg);
		assertTrue(ShellDevice.waitFor(() -> list(manage) != null && list(manage).getCount() == 1));
		list(manage).getView(0, null, manage.findViewById(R.id.lv_tmoneycard_list)).findViewById(R.id.tmoneycard_toggle_substraction).performClick();
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TmoneyCardDialogPersonNumber && ShadowDialog.getLatestDialog().isShowing()));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_number_1st)).setText("900101");
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_number_2st)).setText("1234567");
		ShellDevice.tapDialog(R.id.dialog_save);
		assertTrue(ShellDevice.waitFor(() -> "Y".equals(((ResultTMCR0003RowDTO) list(manage).getItem(0)).getInttSvcJoinYn())));

		IntroNewUserTest.tap(home, R.id.menu_card);
		IntroNewUserTest.tap(home, R.id.tmoneycard_management);
		Activity again = IntroNewUserTest.open(shadowOf(home).getNextStartedActivity());
		assertTrue(ShellDevice.waitFor(() -> list(again) != null && list(again).getCount() == 1));
		assertEquals("Y", ((ResultTMCR0003RowDTO) list(again).getItem(0)).getInttSvcJoinYn());
		list(again).getView(0, null, again.findViewById(R.id.lv_tmoneycard_list)).findViewById(R.id.tmoneycard_toggle_substraction).performClick();
		assertTrue(ShellDevice.waitFor(() -> "N".equals(((ResultTMCR0003RowDTO) list(again).getItem(0)).getInttSvcJoinYn())));
		assertFalse(ShadowDialog.getLatestDialog() instanceof TmoneyCardDialogPersonNumber && ShadowDialog.getLatestDialog().isShowing());
	}

	/** Eleven registered cards come in two pages of the list (rows 1 and 11): all eleven are listed, the last too. */
	@Test
	public void elevenRegisteredCardsAreAllListed() throws Exception {
		for (int i = 1; i <= 11; i++) {
			cards.add(JsonParser.parseString("{tmcrNo:'10109876543210" + (10 + i) + "',inttSvcJoinYn:'N',mlgSvcJoinYn:'N'}"));
		}
		TmoneyCardManagementActivity a = Robolectric.buildActivity(TmoneyCardManagementActivity.class,
				new Intent(app, TmoneyCardManagementActivity.class)).setup().get();
		assertTrue(ShellDevice.waitFor(() -> list(a) != null && list(a).getCount() == 11));
	}

	/** The pay cards' list (type 02, from the pay menu) offers no 카드 등록 or 취소. */
	@Test
	public void payCardListOffersNoRegistration() throws Exception {
		cards.add(JsonParser.parseString("{tmcrNo:'1010987654321001',inttSvcJoinYn:'N',mlgSvcJoinYn:'N'}"));
		TmoneyCardManagementActivity a = Robolectric.buildActivity(TmoneyCardManagementActivity.class, new Intent(app, TmoneyCardManagementActivity.class)
				.putExtra(TmoneyCardManagementActivity.EXTRA_CARD_TYPE, TmoneyCardManagementActivity.CARD_TYPE_PAY)).setup().get();
		assertTrue(ShellDevice.waitFor(() -> list(a) != null && list(a).getCount() == 1));
		assertFalse(a.findViewById(R.id.btnNfcContactReg).isShown() || a.findViewById(R.id.btnNfcContactWaitCancel).isShown());
	}

	/**
	 * From the launcher: the plastic card, registered, takes two rides and a load by card from the drawer two days ago (the
	 * month's list ends there; the phone's clock set back); the home's card screen reads it, and its 월별 이용내역 reads the
	 * month with 월 and each total beside its word, this month and, by its 이전 month, the one before. The card's balance then
	 * moved to points reads as the month's 환불, not as a use.
	 */
	@Test
	public void monthlyUsageNamesTheMonthAndEachTotalWithABalanceMovedOffAsARefund() throws Exception {
		ShellDevice.nfcOn(app);
		UsimApplet.card().reset(3000);
		Activity home = IntroNewUserTest.firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Activity manage = IntroNewUserTest.cardManagement(home);
		IntroNewUserTest.tap(manage, R.id.btnTmoneycard_reg);
		assertTrue(ShellDevice.waitFor(() -> list(manage) != null && list(manage).getCount() == 1));
		java.util.TimeZone zone = java.util.TimeZone.getDefault(), back = new java.util.SimpleTimeZone(zone.getOffset(System.currentTimeMillis()) - 2 * 86400000, "two days ago");
		java.util.TimeZone.setDefault(back);
		try {
			for (int ride = 0; ride < 2; ride++) {	// two rides of 1,250 won
				com.fenlera.svc.history.activity.HistoryMainActivityTest.ride(UsimApplet.card());
			}
			LoadTestData.cardList(app);
			Activity methods = BackgroundJobsTest.plasticLoad(home);
			IntroNewUserTest.tap(methods, R.id.btn_card);
			BackgroundJobsTest.payByCard((FragmentActivity) IntroNewUserTest.open(shadowOf(BackgroundJobsTest.hold(shadowOf(methods).getNextStartedActivity())).getNextStartedActivity()), "10000");
			BackgroundJobsTest.hold(shadowOf(app).getNextStartedActivity());
			assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
			ShadowDialog.getLatestDialog().dismiss();
		} finally {
			java.util.TimeZone.setDefault(zone);
		}

		Activity monthly = monthly(home, 3);
		java.text.SimpleDateFormat mm = new java.text.SimpleDateFormat("MM");
		java.util.Calendar day = java.util.Calendar.getInstance();
		day.add(java.util.Calendar.DAY_OF_MONTH, -2);
		String month = mm.format(day.getTime());
		assertEquals(month + " 월|사용 2,500원|충전 10,000원|환불 0원|", totals(monthly));
		ListView lv = monthly.findViewById(R.id.lv_monthy_history);
		LoadTestData.tapInReach(monthly.findViewById(R.id.btn_prev));
		assertTrue(ShellDevice.waitFor(() -> lv.getAdapter().getCount() == 0));
		day.add(java.util.Calendar.MONTH, -1);
		assertEquals(mm.format(day.getTime()) + " 월|사용 0원|충전 0원|환불 0원|", totals(monthly));

		// the card's 10,500 left moved to points from the home (the clock two days back too): the month's refund, its row 환불
		java.util.TimeZone.setDefault(back);
		try {
			IntroNewUserTest.transfer(home);
		} finally {
			java.util.TimeZone.setDefault(zone);
		}
		Activity after = monthly(home, 4);
		assertEquals(month + " 월|사용 2,500원|충전 10,000원|환불 10,500원|", totals(after));
		ListView rows = after.findViewById(R.id.lv_monthy_history);
		android.view.View last = rows.getAdapter().getView(0, null, rows);
		assertEquals("환불 10,500 " + after.getString(R.string.won), ((TextView) last.findViewById(R.id.tv_gubun)).getText() + " "
				+ ((TextView) last.findViewById(R.id.tv_amount)).getText());
	}

	/** Home's 이용내역 of the plastic card, the card held to the phone, then its 월별 이용내역 once it lists rows. */
	private static Activity monthly(Activity home, int rows) throws Exception {
		if (!home.findViewById(R.id.menu_card_layout).isShown()) IntroNewUserTest.tap(home, R.id.card_view_right);
		IntroNewUserTest.tap(home, R.id.main_home_card_use);
		Activity card = BackgroundJobsTest.hold(shadowOf(home).getNextStartedActivity());
		assertTrue(ShellDevice.waitFor(() -> card.findViewById(R.id.ll_btn_monthly) != null));
		LoadTestData.tapInReach(card.findViewById(R.id.ll_btn_monthly));
		Activity monthly = IntroNewUserTest.open(shadowOf(card).getNextStartedActivity());
		ListView lv = monthly.findViewById(R.id.lv_monthy_history);
		assertTrue(ShellDevice.waitFor(() -> lv.getAdapter().getCount() == rows));
		return monthly;
	}

	/** The month and the three totals as their rows read, each seen whole in the window. */
	private static String totals(Activity a) throws InterruptedException {
		int[] ids = {R.id.tv_month, R.id.tv_month_use_amount, R.id.tv_month_charge_amount, R.id.tv_month_refund_amount};
		for (int id : ids) {
			assertTrue(com.fenlera.fragment.MainHomeSmallScreenTest.whole(a.findViewById(id)));
		}
		return com.fenlera.activity.HomeFieldWordsTest.rows(a, ids);
	}
}
