package com.fenlera.refund.activity;

import static com.fenlera.activity.IntroNewUserTest.open;
import static com.fenlera.activity.IntroNewUserTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvinix.product.keypadsuit.button.KeyPadButton;
import com.cyvinix.product.keypadsuit.generator.ServerSyncPinGenerator;
import com.cyvinix.product.keypadsuit.view.KeyPad;
import com.fenlera.R;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.soldarix.utils.helper.MoneyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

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
		keypad(bank, R.id.etBankAccount, "1002123456789");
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

	/** Types the digits on the secure keypad the field opens (touching each digit's key once the keys show the token's layout). */
	private static void keypad(Activity a, int field, String digits) throws Exception {
		tap(a, field);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null));
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		Activity pad = open(started.intent);
		KeyPad keys = pad.findViewById(R.id.keypad);
		assertTrue(ShellDevice.waitFor(() -> {
			List<KeyPadButton> shown = ReflectionHelpers.getField(keys, "buttons");
			long[] layout = ServerSyncPinGenerator.layout(keys.getProperty("token"), keys.getProperty("counter"));
			return shown != null && shown.size() >= layout.length && shown.get(0).displayValue().equals(layout[0] == -1 ? "_" : String.valueOf((char) layout[0]));
		}));
		for (char d : digits.toCharArray()) {
			for (KeyPadButton key : ReflectionHelpers.<List<KeyPadButton>>getField(keys, "buttons")) {
				if (key.displayValue().equals(String.valueOf(d))) {
					for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
						keys.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, key.getRect().centerX(), key.getRect().centerY(), 0));
					}
					break;
				}
			}
		}
		tap(pad, R.id.nf_num_ok);
		shadowOf(a).receiveResult(started.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
		ShellDevice.idle();
	}
}
