package com.fenlera.refund.activity;

import static com.fenlera.activity.IntroNewUserTest.open;
import static com.fenlera.activity.IntroNewUserTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.HomeFieldWordsTest;
import com.fenlera.activity.IntroActivity;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.fragment.MainHomeSmallScreenTest;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.load.LoadTestData;
import com.soldarix.utils.helper.MoneyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import device.usim.UsimApplet;

/** A prepaid user refunds the card's balance to a bank account from the drawer, or the ended service refunds it, then finds it in 환불 내역. */
@RunWith(RobolectricTestRunner.class)
public class RefundDetailSearchActivityTest {

	@Test
	public void aRefundAcceptedIsListedInTheMonthsRefundHistory() throws Exception {
		Application app = ShellDevice.setUp();
		ShellDevice.servers.socket.coupons.put("7000111122223333", 5000);
		Activity home = IntroNewUserTest.firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		IntroNewUserTest.coinLoad(app, home, "7000111122223333");	// 5,000 won on the card
		tap(home, R.id.menu_tmoney);
		tap(home, R.id.id_side_tmoney_refund);
		Activity refund = open(shadowOf(home).getNextStartedActivity());
		assertTrue(ShellDevice.waitFor(() -> ((TextView) refund.findViewById(R.id.tv_refund_fee)).getText().length() > 0));
		while (shadowOf(refund).getNextStartedActivity() != null) ;
		tap(refund, R.id.btn_next);
		Activity bank = open(shadowOf(refund).getNextStartedActivity());
		tap(bank, R.id.btn_choice_bank);
		ShellDevice.pick(2);
		LoadTestData.type(bank, R.id.etBankAccount, "1002123456789");	// on the secure keypad
		((EditText) bank.findViewById(R.id.etAccountHolder)).setText("홍길동");
		tap(bank, R.id.btn_next);
		Activity confirm = open(shadowOf(bank).getNextStartedActivityForResult().intent);
		tap(confirm, R.id.btnRefundConfirmRefund);
		ShellDevice.waitFor(() -> app.getString(R.string.msg_info_82_01).equals(ShellDevice.dialogText()));
		assertEquals(app.getString(R.string.msg_info_82_01), ShellDevice.dialogText());

		// the dialog's 환불 내역 button lists the refund the server accepted: the balance less the 500 won fee
		ShellDevice.tapDialog(R.id.dialog_left);
		Activity history = open(shadowOf(confirm).getNextStartedActivity());
		ListView list = history.findViewById(R.id.lv_refund_detail_search_list);
		assertTrue(ShellDevice.waitFor(() -> list.getAdapter().getCount() > 1));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(new SimpleDateFormat("MM/dd").format(new Date()), ((TextView) row.findViewById(R.id.id_tv_date)).getText().toString());
		assertEquals("우리은행100*******789", ((TextView) row.findViewById(R.id.id_tv_bank)).getText().toString());
		assertEquals(MoneyHelper.getKor(4500) + "원", ((TextView) row.findViewById(R.id.id_tv_amount)).getText().toString());
		assertEquals("환불접수", ((TextView) row.findViewById(R.id.id_tv_status)).getText().toString());
		assertEquals(View.GONE, history.findViewById(R.id.ly_empty).getVisibility());

		// this month reads with 월; 이전 (btn_prev) shows the month before, with no refund, read the same way
		Calendar now = Calendar.getInstance();
		assertEquals(new SimpleDateFormat("MM").format(now.getTime()) + " 월|", HomeFieldWordsTest.rows(history, R.id.tv_month));
		assertTrue(MainHomeSmallScreenTest.whole((View) history.findViewById(R.id.tv_month).getParent()));
		LoadTestData.tapInReach(history.findViewById(R.id.btn_prev));
		assertTrue(ShellDevice.waitFor(() -> history.findViewById(R.id.ly_empty).getVisibility() == View.VISIBLE));
		now.add(Calendar.MONTH, -1);
		assertEquals(new SimpleDateFormat("MM").format(now.getTime()) + " 월|", HomeFieldWordsTest.rows(history, R.id.tv_month));
		assertTrue(MainHomeSmallScreenTest.whole((View) history.findViewById(R.id.tv_month).getParent()));
		assertTrue(MainHomeSmallScreenTest.whole(history.findViewById(R.id.btn_next)));
	}

	/** The card's prepaid service was ended (11): the next start says so, unloads the whole balance (MSS0002/0003) and 환불 내역 lists it. */
	@Test
	public void aPrepaidEndRefundsTheBalanceAndListsIt() throws Exception {
		endRefundsTheBalanceAndListsIt("11", "7000111122224444", 5000);
	}

	/** The card went long unused (08): the next start says its balance is refunded, unloads it (DPCG0005/0006) and 환불 내역 lists it. */
	@Test
	public void aLongUnusedCardRefundsTheBalanceAndListsIt() throws Exception {
		endRefundsTheBalanceAndListsIt("08", "7000111122225555", 9300);
	}

	/** A new user loads won by coin, the server then stops the card with state; the next start refunds the balance, which 환불 내역 lists. */
	private static void endRefundsTheBalanceAndListsIt(String state, String coupon, int won) throws Exception {
		Application app = ShellDevice.setUp();
		ShellDevice.servers.socket.coupons.put(coupon, won);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity first = IntroNewUserTest.firstStart(launcher);
		IntroNewUserTest.coinLoad(app, first, coupon);
		assertEquals(won, UsimApplet.get().getBalance());
		ShellDevice.servers.members.get(TmoneyData.getInstance(app).getCardNumber()).addProperty("usrUseLtnCd", state);
		Activity intro = Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
		assertTrue(ShellDevice.waitFor(() -> app.getString(R.string.msg_err_00_11).equals(ShellDevice.dialogText())));
		ShellDevice.tapDialog(R.id.dialog_left);
		String said = CodeConstants.getUserUseLtnCdMessage(state);
		assertTrue(ShellDevice.waitFor(() -> said.equals(ShellDevice.dialogText())));
		ShellDevice.tapDialog(R.id.dialog_single);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null));
		assertEquals(0, UsimApplet.get().getBalance());
		Activity home = ShellDevice.launch(shadowOf(intro).getNextStartedActivity(), IntroNewUserTest.controllers.get(first));
		tap(home, R.id.menu_tmoney);
		tap(home, R.id.id_side_tmoney_refund_list);
		ListView list = open(shadowOf(home).getNextStartedActivity()).findViewById(R.id.lv_refund_detail_search_list);
		assertTrue(ShellDevice.waitFor(() -> list.getAdapter().getCount() > 1));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(MoneyHelper.getKor(won) + "원", ((TextView) row.findViewById(R.id.id_tv_amount)).getText().toString());
		assertEquals("환불접수", ((TextView) row.findViewById(R.id.id_tv_status)).getText().toString());
	}
}
