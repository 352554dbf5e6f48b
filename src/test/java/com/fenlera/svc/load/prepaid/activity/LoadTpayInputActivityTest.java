package com.fenlera.svc.load.prepaid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.fenlera.R;
import com.fenlera.activity.HomeFieldWordsTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import device.usim.UsimApplet;

/** T pay load: the T pay fee (TRDR0016 as the T pay partner), then the load, paid through the gateway; refused while unpaid. */
@RunWith(RobolectricTestRunner.class)
public class LoadTpayInputActivityTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	@Test
	public void paidTpayLoadReachesTheCard() throws Exception {
		Application app = LoadTestData.phone();
		ShellDevice.servers.payApproved = true;
		CodeConstants.EPAYMENT_TYPE tpay = CodeConstants.EPAYMENT_TYPE.TPAY;
		LoadTpayInputActivity input = Robolectric.buildActivity(LoadTpayInputActivity.class, new Intent(app, LoadTpayInputActivity.class)).setup().get();
		ShellDevice.idle();
		// the fee at the T pay rate (5%) and the amount to pay follow the amount typed, each beside its word
		((EditText) input.findViewById(R.id.et_load_amount)).setText("20000");
		assertEquals("수수료 +1,000 원|결제 금액 21,000 원|", HomeFieldWordsTest.rows(input, R.id.tv_load_fee, R.id.tv_payment_amount));
		((EditText) input.findViewById(R.id.et_load_amount)).setText("10000");
		assertEquals("수수료 +500 원|결제 금액 10,500 원|", HomeFieldWordsTest.rows(input, R.id.tv_load_fee, R.id.tv_payment_amount));
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		input.findViewById(R.id.btn_load).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_load).performClick();
		Intent load = shadowOf(input).getNextStartedActivity();
		assertEquals(tpay.getCode(), load.getStringExtra(LoadActivity.PAYMENT_TYPE));
		assertEquals(tpay.getType(), load.getStringExtra("PAY_METHOD"));
		Robolectric.buildActivity(LoadActivity.class, load).setup();
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		assertEquals(20000, UsimApplet.get().getBalance());
	}

	@Test
	public void failedFeeLookupLeavesTheScreen() throws Exception {
		Application app = LoadTestData.phone();
		ShellDevice.servers.failNext = "9999";
		LoadTpayInputActivity input = Robolectric.buildActivity(LoadTpayInputActivity.class, new Intent(app, LoadTpayInputActivity.class)).setup().get();
		assertTrue(ShellDevice.waitFor(() -> "요청을 처리할 수 없습니다.(9999)".equals(ShellDevice.dialogText())));
		// with no fee and no pay method there is nothing to load: confirming the notice closes the screen
		ShellDevice.tapDialog(R.id.dialog_single);
		assertTrue(input.isFinishing());
	}
}
