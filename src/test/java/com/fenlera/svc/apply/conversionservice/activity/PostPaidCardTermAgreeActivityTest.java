package com.fenlera.svc.apply.conversionservice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.svc.load.LoadTestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostPaidCardTermAgreeActivityTest {

	/**
	 * A new user choosing postpaid at the first start types the card password on the app's keypad: the field draws dots while
	 * the code reads the digits; 보기 of the postpaid terms opens the conversion terms, whose box says what it agrees to.
	 */
	@Test
	public void keypadPasswordShowsMaskedAndTheTermsBoxSaysWhatIsAgreed() throws Exception {
		Application app = ShellDevice.setUp();
		Activity select = IntroNewUserTest.serviceSelect(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		IntroNewUserTest.tap(select, R.id.ll_postpaid_close);
		ViewGroup cards = select.findViewById(R.id.vg_card_list);
		assertTrue(ShellDevice.waitFor(() -> cards.getChildCount() > 0));
		LoadTestData.tapInReach(cards.getChildAt(0));
		Activity input = IntroNewUserTest.open(shadowOf(select).getNextStartedActivity());
		LoadTestData.typeInReach(input, R.id.et_password, "12");
		EditText password = input.findViewById(R.id.et_password);
		assertEquals("\u2022\u2022|12", password.getLayout().getText() + "|" + password.getText());
		LoadTestData.tapInReach(input.findViewById(R.id.btn_postpaid_join_agree));
		Activity terms = IntroNewUserTest.open(shadowOf(input).getNextStartedActivity());
		TextView box = terms.findViewById(R.id.tv_agree2);
		assertEquals(app.getString(R.string.postpaid_service_use_agree), box.getText().toString());
		assertTrue(box.isShown());
	}
}
