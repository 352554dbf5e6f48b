package com.fenlera.refund.activity;

import static com.fenlera.activity.IntroNewUserTest.open;
import static com.fenlera.activity.IntroNewUserTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.svc.load.LoadTestData;
import com.soldarix.utils.helper.MoneyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A prepaid user refunds the card's balance to a bank account from the drawer, then finds it in 환불 내역. */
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
	}
}
