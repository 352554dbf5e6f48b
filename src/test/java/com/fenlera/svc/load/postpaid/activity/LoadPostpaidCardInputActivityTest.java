package com.fenlera.svc.load.postpaid.activity;

import static com.fenlera.svc.load.LoadTestData.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.svc.load.LoadTestData;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The postpaid card form: card typed on the keypad, terms agreed, then the conversion run is started with the card's limit. */
@RunWith(RobolectricTestRunner.class)
public class LoadPostpaidCardInputActivityTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	@Test
	public void agreedCardFormStartsConversionWithTheCardLimit() throws Exception {
		Application app = LoadTestData.phone();
		LoadPostpaidCardInputActivity a = Robolectric.buildActivity(LoadPostpaidCardInputActivity.class, new Intent(app, LoadPostpaidCardInputActivity.class)
				.putExtra("CARD_INFO", LoadTestData.cardList(app))).setup().get();
		ShellDevice.idle();
		type(a, R.id.et_card_no, "9410123412341234");
		type(a, R.id.et_valid, "1228");
		type(a, R.id.et_password, "12");
		type(a, R.id.et_birthday, "19900101");
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		a.findViewById(R.id.cb_all_agree).performClick();
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		a.findViewById(R.id.btn_regi).performClick();
		ShellDevice.idle();
		Intent run = shadowOf(a).getNextStartedActivity();
		assertEquals(LoadPostpaidActivity.class.getName(), run.getComponent().getClassName());
		assertEquals("03", run.getStringExtra("CARD_CMPL_CD"));
		assertEquals(50000, run.getIntExtra("AMOUNT", 0));
		// the keypad hands over its ciphertexts, never the digits
		assertEquals("E9410123412341234", run.getStringExtra("CARD_NO").trim());
	}
}
