package com.fenlera.svc.apply.refund.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.refund.activity.RefundBankInfoInputActivity;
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
	public void theCardBalanceAndItsFeeGoOnToTheBankDetails() throws InterruptedException {
		Application app = ShellDevice.setUp();
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		RefundForPrepaidUserActivity a = Robolectric.buildActivity(RefundForPrepaidUserActivity.class,
				new Intent(app, RefundForPrepaidUserActivity.class)).setup().get();
		String fee = MoneyHelper.getKor(500) + app.getString(R.string.won);
		// the USIM holds 10,000 won; the user server charges 500 won to refund it
		ShellDevice.waitFor(() -> fee.equals(((TextView) a.findViewById(R.id.tv_refund_fee)).getText().toString()));
		assertEquals(fee, ((TextView) a.findViewById(R.id.tv_refund_fee)).getText().toString());
		while (shadowOf(a).getNextStartedActivity() != null) ;

		a.findViewById(R.id.btn_next).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(RefundBankInfoInputActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(10000, next.getIntExtra("RefundBalance", 0));
		assertEquals(500, next.getIntExtra("RefundFee", -1));
	}
}
