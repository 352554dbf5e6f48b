package com.fenlera.svc.certification.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.load.postpaid.activity.LoadPostpaidCardInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertificationActivityTest {

	@Test
	public void theTextedCodeConfirmsTheIdentityAndOpensCardInput() throws InterruptedException {
		Application app = ShellDevice.setUp();
		CertificationActivity a = Robolectric.buildActivity(CertificationActivity.class,
				new Intent(app, CertificationActivity.class).putExtra("ServiceJoinFrom", 2)).setup().get();
		((EditText) a.findViewById(R.id.et_card_name)).setText("홍길동");
		((EditText) a.findViewById(R.id.et_card_birth)).setText("900101");
		((EditText) a.findViewById(R.id.et_card_foreign)).setText("1");
		a.findViewById(R.id.cbCertificationAll).performClick();
		a.findViewById(R.id.btnServiceDoJoin).performClick();
		ShellDevice.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);

		// MBR0026 sent the SMS: the code screen opens
		Intent sms = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(CertificationRequestActivity.class.getName(), sms.getComponent().getClassName());
		assertEquals("9001011", sms.getStringExtra(CertificationRequestActivity.EXTRA_KRN));
		CertificationRequestActivity r = Robolectric.buildActivity(CertificationRequestActivity.class, sms).setup().get();
		ShellDevice.idle();
		String left = ((android.widget.TextView) r.findViewById(R.id.textview_remain_time)).getText().toString();
		assertTrue(left, left.matches("남은 시간 [0-3]:[0-5]\\d"));
		String code = ShellDevice.servers.members.get(TmoneyData.getInstance(app).getCardNumber()).get("smsAuthNo").getAsString();
		((EditText) r.findViewById(R.id.et_certifi_no_input)).setText(code);
		r.findViewById(R.id.btn_ok).performClick();
		ShellDevice.waitFor(() -> app.getString(R.string.str_certification_btn_sms_msg_6).equals(ShellDevice.dialogText()));
		ShellDevice.tapDialog(R.id.dialog_single);
		assertTrue(r.isFinishing());
		assertEquals(10, shadowOf(r).getResultCode());

		// back on the identity screen, the member data is refreshed and card input opens
		while (shadowOf(a).getNextStartedActivity() != null) ;
		shadowOf(a).receiveResult(sms, 10, null);
		ShellDevice.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoadPostpaidCardInputActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("홍길동", next.getStringExtra("PostpaidCertificationName"));
	}
}
