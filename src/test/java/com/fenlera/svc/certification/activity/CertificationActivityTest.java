/*
 * Runs the postpaid identity check from end to end. A card-input screen for an unchecked member
 * starts the identity screen, and the typed name, birth date and foreign digit send an SMS
 * request. The code screen is filled with the code the member server kept, and its result code 10,
 * handed back to the identity screen, opens card input again. The test then checks that the
 * refreshed member data holds the proved birth date, so card input accepts a card and moves on to
 * the load screen.
 */
package com.fenlera.svc.certification.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.dto.CardGroup;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.load.postpaid.activity.LoadPostpaidActivity;
import com.fenlera.svc.load.postpaid.activity.LoadPostpaidCardInputActivity;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CertificationActivityTest {

	@Test
	public void theTextedCodeConfirmsTheIdentityAndOpensCardInput() throws Exception {
		Application app = LoadTestData.phone();
		LoadTestData.member(app, "authVrfcYn:'N'");	// not checked yet
		CardGroup kb = LoadTestData.cardList(app).getDpcgNonDiscount().get(0);	// a postpaid card issued after the identity check
		// Starting from an unchecked member is what makes card input hand off to
		// CertificationActivity, and the intent it started is read from its shadow below.
		LoadPostpaidCardInputActivity first = Robolectric.buildActivity(LoadPostpaidCardInputActivity.class,
				new Intent(app, LoadPostpaidCardInputActivity.class).putExtra("CARD_INFO", kb).putExtra("ServiceJoinFrom", 2)).create().get();
		// The identity screen is built from the exact intent that card input started, so it
		// receives the same extras a real hand-off would.
		CertificationActivity a = Robolectric.buildActivity(CertificationActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
		while (shadowOf(a).getNextStartedActivityForResult() != null) ;
		((EditText) a.findViewById(R.id.et_card_name)).setText("홍길동");
		((EditText) a.findViewById(R.id.et_card_birth)).setText("900101");
		((EditText) a.findViewById(R.id.et_card_foreign)).setText("1");
		// The all-agree box is ticked before the join tap, and waitFor keeps the test from
		// depending on when the SMS request answers.
		a.findViewById(R.id.cbCertificationAll).performClick();
		a.findViewById(R.id.btnServiceDoJoin).performClick();
		ShellDevice.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);

		// MBR0026 sent the SMS: the code screen opens
		Intent sms = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(CertificationRequestActivity.class.getName(), sms.getComponent().getClassName());
		// The extra is the birth date followed by the foreign digit, so 900101 and 1 give 9001011.
		assertEquals("9001011", sms.getStringExtra(CertificationRequestActivity.EXTRA_KRN));
		CertificationRequestActivity r = Robolectric.buildActivity(CertificationRequestActivity.class, sms).setup().get();
		ShellDevice.idle();
		String left = ((android.widget.TextView) r.findViewById(R.id.textview_remain_time)).getText().toString();
		// The countdown must read 남은 시간 m:ss with minutes 0 to 3, so every value from 3:00 down to
		// 0:00 matches.
		assertTrue(left, left.matches("남은 시간 [0-3]:[0-5]\\d"));
		// The code is read from the member record the server kept under this card number, which is
		// the code the SMS would carry.
		String code = ShellDevice.servers.members.get(TmoneyData.getInstance(app).getCardNumber()).get("smsAuthNo").getAsString();
		((EditText) r.findViewById(R.id.et_certifi_no_input)).setText(code);
		r.findViewById(R.id.btn_ok).performClick();
		ShellDevice.waitFor(() -> app.getString(R.string.str_certification_btn_sms_msg_6).equals(ShellDevice.dialogText()));
		ShellDevice.tapDialog(R.id.dialog_single);
		// Only after the success dialog is tapped is the code screen expected to be finishing,
		// with result code 10.
		assertTrue(r.isFinishing());
		assertEquals(10, shadowOf(r).getResultCode());

		// back on the identity screen, the member data is refreshed and card input opens
		while (shadowOf(a).getNextStartedActivity() != null) ;
		// Started activities are drained first, so the one peeked next is the card input opened by
		// this result and not an earlier start.
		shadowOf(a).receiveResult(sms, 10, null);
		ShellDevice.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoadPostpaidCardInputActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("홍길동", next.getStringExtra("PostpaidCertificationName"));

		// MBR0003 hands back what the check proved, so card input takes the card instead of opening the check again
		assertEquals("19900101", TmoneyData.getInstance(app).getAuthUserBirth());
		LoadPostpaidCardInputActivity input = Robolectric.buildActivity(LoadPostpaidCardInputActivity.class, next).setup().get();
		assertFalse(input.isFinishing());
		LoadTestData.type(input, R.id.et_card_no, "9410123412341234");
		LoadTestData.type(input, R.id.et_valid, "1228");
		LoadTestData.type(input, R.id.et_password, "12");
		input.findViewById(R.id.cb_postpaid_join_agree).performClick();
		// mLastClickTime is a static click throttle, and setting it to -600 lets this register tap
		// through however recently an earlier tap happened.
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		input.findViewById(R.id.btn_regi).performClick();
		ShellDevice.idle();
		// Reaching LoadPostpaidActivity shows the card was taken without a second identity check.
		assertEquals(LoadPostpaidActivity.class.getName(), shadowOf(input).getNextStartedActivity().getComponent().getClassName());
	}
}
