/*
 * Drives the prepaid refund screen, which the test expects to read a 10,000 won card balance and a
 * 500 won fee from the server. The first test follows the balance and fee to the bank input, picks
 * a bank, types the account and confirms, then reads the bank code the server stored. The second
 * test checks both messages for ending auto-load before the refund.
 */
package com.fenlera.svc.apply.refund.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.refund.activity.RefundBankInfoConfirmActivity;
import com.fenlera.refund.activity.RefundBankInfoInputActivity;
import com.fenlera.svc.load.LoadTestData;
import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RefundForPrepaidUserActivityTest {

	@Test
	public void theCardBalanceAndItsFeeGoOnToTheBankDetails() throws Exception {
		Application app = ShellDevice.setUp();
		// The static last click time is set before any tap, since it outlives earlier tests.
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		RefundForPrepaidUserActivity a = Robolectric.buildActivity(RefundForPrepaidUserActivity.class,
				new Intent(app, RefundForPrepaidUserActivity.class)).setup().get();
		String fee = MoneyHelper.getKor(500) + app.getString(R.string.won);
		// the USIM holds 10,000 won; the user server charges 500 won to refund it
		ShellDevice.waitFor(() -> fee.equals(((TextView) a.findViewById(R.id.tv_refund_fee)).getText().toString()));
		// The wait's result is ignored, so this assertion is what fails if the fee never shows;
		// the loop after it drops the screens started while loading.
		assertEquals(fee, ((TextView) a.findViewById(R.id.tv_refund_fee)).getText().toString());
		while (shadowOf(a).getNextStartedActivity() != null) ;

		a.findViewById(R.id.btn_next).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(RefundBankInfoInputActivity.class.getName(), next.getComponent().getClassName());
		// The defaults 0 and -1 make a missing extra fail rather than match.
		assertEquals(10000, next.getIntExtra("RefundBalance", 0));
		assertEquals(500, next.getIntExtra("RefundFee", -1));

		// the bank input lists the banks the server refunds to (ACRY0004); the chosen one gets the refund
		RefundBankInfoInputActivity bank = Robolectric.buildActivity(RefundBankInfoInputActivity.class, next).setup().get();
		// Idling lets the bank list the server returns reach the screen before the button opens
		// it.
		ShellDevice.idle();
		bank.findViewById(R.id.btn_choice_bank).performClick();
		// Index 2 is the third bank offered; the next line checks that the button now shows its
		// name.
		ShellDevice.pick(2);
		assertEquals("우리은행", ((TextView) bank.findViewById(R.id.btn_choice_bank)).getText().toString());
		LoadTestData.type(bank, R.id.etBankAccount, "1002123456789");
		((EditText) bank.findViewById(R.id.etAccountHolder)).setText("홍길동");
		bank.findViewById(R.id.btn_next).performClick();
		// The bank screen starts the confirmation for a result, so its intent comes from the
		// for-result queue.
		RefundBankInfoConfirmActivity confirm = Robolectric.buildActivity(RefundBankInfoConfirmActivity.class,
				shadowOf(bank).getNextStartedActivityForResult().intent).setup().get();
		confirm.findViewById(R.id.btnRefundConfirmRefund).performClick();
		ShellDevice.waitFor(() -> app.getString(R.string.msg_info_82_01).equals(ShellDevice.dialogText()));
		assertEquals(app.getString(R.string.msg_info_82_01), ShellDevice.dialogText());
		// The refund the server kept under ACRY0001 for the app's card carries bank code 020, for
		// the bank picked above.
		assertEquals("020", ShellDevice.servers.members.get(TmoneyData.getInstance(app).getCardNumber()).getAsJsonObject("ACRY0001").get("bnkCd").getAsString());
	}

	/**
	 * A member with a card registered for auto-load ends it before the refund: when the server refuses, the screen says the
	 * refund failed; when it ends, the screen says the charge setting is cancelled.
	 */
	@Test
	public void endingAutoLoadBeforeTheRefundSaysHowItWent() throws Exception {
		Application app = ShellDevice.setUp();
		LoadTestData.member(app, "ppyDpyDvsCd:'1',crcmCd:'03',pymMnsGrpCd:'01',crdtChecDvsCd:'1',atcgYn:'Y'");
		String fee = MoneyHelper.getKor(500) + app.getString(R.string.won);
		String[] fails = {"E100", null};
		int[] says = {R.string.msg_err_82_00, R.string.msg_load_setting_cancle_complete};
		// Round 0 forces E100 and expects msg_err_82_00; round 1 forces nothing and expects
		// msg_load_setting_cancle_complete.
		for (int i = 0; i < fails.length; i++) {
			ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
			RefundForPrepaidUserActivity a = Robolectric.buildActivity(RefundForPrepaidUserActivity.class,
					new Intent(app, RefundForPrepaidUserActivity.class)).setup().get();
			ShellDevice.waitFor(() -> fee.equals(((TextView) a.findViewById(R.id.tv_refund_fee)).getText().toString()));
			a.findViewById(R.id.btn_next).performClick();
			// Set between btn_next and the dialog's right button, so the forced error meets the
			// request the confirmation sends.
			ShellDevice.servers.failNext = fails[i];
			ShellDevice.tapDialog(R.id.dialog_right);
			String expected = app.getString(says[i]);
			ShellDevice.waitFor(() -> expected.equals(ShellDevice.dialogText()));
			assertEquals(expected, ShellDevice.dialogText());
		}
	}
}
