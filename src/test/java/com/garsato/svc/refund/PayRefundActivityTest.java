/*
 * Refund tests. Three of them build PayRefundActivity directly over a member JsonObject whose
 * "balance" the servers read and change. The fourth starts from the launcher through the shell
 * device and ends on the refund's history detail. Each test clears the cached PayData and commits
 * the member number to "pref.pay" before the screen is built, so the screen loads that member.
 */
package com.garsato.svc.refund;

import static com.garsato.svc.init.PaySignUpPinTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.start.AppStart;
import com.garsato.svc.charge.PayChargeActivityTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import servers.StandInServers;

/** Refund of the whole pay money to T-mileage: MPZC1432, 1097, 1059, then 1060 on confirm. */
@RunWith(RobolectricTestRunner.class)
public class PayRefundActivityTest {
	@Test
	public void mileageRefundMovesBalanceToMileage() throws Exception {
		StandInServers s = StandInServers.start();
		String sno = "RF" + System.nanoTime();
		JsonObject m = new JsonObject();
		m.addProperty("balance", 7000);
		s.payMembers.put(sno, m);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.garsato.preferences.PayData.class, "mInstance", null);
		Context app = RuntimeEnvironment.getApplication();
		// "masterBalance" is committed as "0" along with the member number, in the same
		// synchronous commit.
		app.getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit().putString("tmpyMbrsSno", sno).putString("masterBalance", "0").commit();

		PayRefundActivity activity = Robolectric.buildActivity(PayRefundActivity.class, new Intent(app, PayRefundActivity.class)).setup().get();
		TextView remain = activity.findViewById(R.id.refund_info_remain_payment);
		// The balance appears only after the screen's requests return, formatted with a thousands
		// separator.
		await(() -> remain.getText().toString().contains("7,000"));
		activity.findViewById(R.id.radio_mileage).performClick();
		activity.findViewById(R.id.btn_refund_info).performClick();
		// The refund is sent only when the confirm dialog's right button is pressed.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		await(() -> m.get("balance").getAsInt() == 0);

		assertEquals(0, m.get("balance").getAsInt());
		// All of the 7,000 moves to mileage: balance 7,000 becomes 0 and mileage becomes 7,000.
		assertEquals(7000, m.get("mileage").getAsInt());
	}

	/**
	 * Sets up a fresh member with the given balance and returns the built screen without waiting
	 * for its requests, so each caller chooses whether to wait for the refund info.
	 */
	private static PayRefundActivity open(int balance) {
		StandInServers s = StandInServers.start();
		String sno = "RN" + System.nanoTime();
		JsonObject m = new JsonObject();
		m.addProperty("balance", balance);
		s.payMembers.put(sno, m);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.garsato.preferences.PayData.class, "mInstance", null);
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit().putString("tmpyMbrsSno", sno).putString("masterBalance", "0").commit();
		return Robolectric.buildActivity(PayRefundActivity.class, new Intent(app, PayRefundActivity.class)).setup().get();
	}

	/** A member with no account who looks at mileage and then the account refund: 환불하기 waits for a bank and a number. */
	@Test
	public void accountRefundWithoutAnAccountWaitsForBankAndNumberAfterMileage() throws Exception {
		PayRefundActivity activity = open(7000);
		TextView remain = activity.findViewById(R.id.refund_info_remain_payment);
		await(() -> remain.getText().toString().contains("7,000"));
		activity.findViewById(R.id.radio_mileage).performClick();
		// Mileage needs no further input, so the refund button is enabled. The member JSON has no
		// methods, so after the switch to account refund the button is disabled until a bank and
		// number are given.
		assertTrue(activity.findViewById(R.id.btn_refund_info).isEnabled());
		activity.findViewById(R.id.radio_account).performClick();
		assertFalse(activity.findViewById(R.id.btn_refund_info).isEnabled());
	}

	/** The account refund chosen while the screen still loads: once the refund info arrives, the fee is taken. */
	@Test
	public void accountChosenWhileTheRefundInfoLoadsShowsTheFee() throws Exception {
		PayRefundActivity activity = open(7000);
		// The account option is clicked before the refund info has arrived. The test then waits
		// for 6,500, which is 7,000 less the 500 fee.
		activity.findViewById(R.id.radio_account).performClick();
		TextView refunded = activity.findViewById(R.id.tv_refund_all_balance);
		await(() -> refunded.getText().toString().contains("6,500"));
		assertTrue(((TextView) activity.findViewById(R.id.tv_refund_commission)).getText().toString().contains("500"));
	}

	/**
	 * From the launcher, the pay tab's more menu, refund: to the member's second account, chosen in the screen's list of
	 * accounts. The fee is taken, and the refund's history detail shows that fee and that account.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aMemberRefundsToAnAccountChosenInTheList() throws Exception {
		Application app = ShellDevice.setUp();
		String sno = "RA" + System.nanoTime();
		// Two registered accounts of type "01": the first is marked primary ("prmr" Y), and the
		// second, 우리은행 ******9876, is the one the test refunds to.
		JsonObject m = com.google.gson.JsonParser.parseString("{\"balance\":7000,\"pin\":\"135790\",\"lgnToken\":\"lg-1\",\"agreed\":[\"T01\",\"T02\",\"I01\",\"E01\"],\"MPZC3088\":{},\"methods\":["
				+ "{\"type\":\"01\",\"sno\":\"8100\",\"cd\":\"004\",\"nm\":\"KB국민은행\",\"mask\":\"******1234\",\"prmr\":\"Y\"},"
				+ "{\"type\":\"01\",\"sno\":\"8200\",\"cd\":\"020\",\"nm\":\"우리은행\",\"mask\":\"******9876\",\"prmr\":\"N\"}]}").getAsJsonObject();
		ShellDevice.servers.payMembers.put(sno, m);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.garsato.preferences.PayData.class, "mInstance", null);
		// The prefs are cleared first, so that only the member number and a login token matching
		// the member's "lgnToken" are present.
		app.getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit().clear().putString("tmpyMbrsSno", sno).putString("lgnToken", "lg-1").commit();
		// The app is started from its launch intent, the pay tab is opened, the balance of 7,000
		// is awaited, and the more menu's refund entry opens the refund screen.
		Activity home = IntroNewUserTest.firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		IntroNewUserTest.tap(home, R.id.tab2);
		assertTrue(ShellDevice.waitFor(() -> "7,000".equals(((TextView) home.findViewById(R.id.pay_balance)).getText().toString())));
		IntroNewUserTest.tap(home, R.id.pay_more);
		PayChargeActivityTest.pick(home.getString(R.string.pay_main_tab_menu_refund));
		Activity activity = IntroNewUserTest.open(shadowOf(home).getNextStartedActivity());
		TextView remain = activity.findViewById(R.id.refund_info_remain_payment);
		assertTrue(ShellDevice.waitFor(() -> remain.getText().toString().contains("7,000")));
		IntroNewUserTest.tap(activity, R.id.radio_account);

		// the list of accounts, on the first; a registered account needs no bank or number
		Spinner accounts = activity.findViewById(R.id.refund_account_spinner);
		// With registered accounts, the spinner is shown and the manual bank-and-number layout
		// stays hidden.
		assertTrue(accounts.isShown());
		assertFalse(activity.findViewById(R.id.layout_refund_account).isShown());
		// the list opened by a tap, its second row
		accounts.performClick();
		// The spinner's list is reached through its private mPopup field, and position 1 is
		// clicked, which is the second account.
		ListView rows = ((ListPopupWindow) org.robolectric.util.ReflectionHelpers.getField(accounts, "mPopup")).getListView();
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		ShellDevice.idle();
		assertTrue(accounts.isShown());
		assertFalse(activity.findViewById(R.id.layout_refund_account).isShown());
		AppStart.show("pay_refund_account", activity);
		// the balance, the fee and what is refunded stand beside their words, at the top and again above 환불하기
		assertEquals("페이머니 잔액 7,000원|환불 수수료 -500원|환불받을 금액 6,500원|환불할 잔액 7,000원|환불 수수료 500원|환불받을 금액 6,500원|",
				com.fenlera.activity.HomeFieldWordsTest.rows(activity, R.id.tv_refund_garsato_balance, R.id.tv_refund_commission, R.id.tv_refund_all_balance,
						R.id.refund_info_remain_payment, R.id.refund_info_remain_payment_commision, R.id.refund_info_remain_payment_result));
		// The refund is confirmed through the dialog's right button, and the test waits until the
		// servers have set the balance to 0.
		IntroNewUserTest.tap(activity, R.id.btn_refund_info);
		ShellDevice.tapDialog(R.id.dialog_right);
		assertTrue(ShellDevice.waitFor(() -> m.get("balance").getAsInt() == 0));

		// A one-element array lets historyRows return the history list screen it opened, which
		// tapRow then needs.
		com.garsato.svc.history.PayHistoryListActivity[] list = {null};
		java.util.List<String> history = com.garsato.svc.history.PayHistoryDetailTest.historyRows(list);
		// The detail screen is built from the intent of the first history row. In the expected
		// text the date varies, so it is matched by [^|]+, and the six mask stars are escaped.
		android.app.Activity detail = Robolectric.buildActivity(com.garsato.svc.history.PayHistoryRefundActivity.class,
				com.garsato.svc.history.PayHistoryDetailTest.tapRow(list[0], history.get(0))).setup().get();
		// the title bar, and each value beside its word: the fee taken and the account refunded to
		assertTrue(com.fenlera.activity.HomeFieldWordsTest.rows(detail, R.id.btn_right, R.id.history_refund_title, R.id.history_refund_money, R.id.history_refund_date,
				R.id.history_refund_garsato, R.id.history_refund_commission, R.id.history_refund_remain, R.id.history_refund_acnt)
				.matches("환불 상세\\|환불 방법 계좌 환불\\|환불 금액 6,500\\|환불 일시 [^|]+\\|페이머니 차감 -6,500원\\|환불 수수료 -500원\\|환불 후 잔액 0원\\|환불 계좌 우리은행 \\*{6}9876\\|"));
	}
}
