package com.fenlera.svc.load.prepaid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import device.usim.UsimApplet;

/** Phone-bill load: fee (TRDR0016), order (PRCG0008), the carrier's pay page posted with the order, its return, the load. */
@RunWith(RobolectricTestRunner.class)
public class LoadHandphoneInputActivityTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	@Test
	public void phoneBillPageTakesTheOrderAndTheApprovedLoadReachesTheCard() throws Exception {
		Application app = LoadTestData.phone();
		CodeConstants.EPAYMENT_TYPE bill = CodeConstants.EPAYMENT_TYPE.PHONEBILL;
		ShellDevice.servers.payApproved = true;
		ActivityController<LoadHandphoneInputActivity> c = Robolectric.buildActivity(LoadHandphoneInputActivity.class,
				new Intent(app, LoadHandphoneInputActivity.class)).setup();
		LoadHandphoneInputActivity input = c.get();
		ShellDevice.idle();
		assertEquals(app.getString(R.string.load_fee_discount, "5%"), ((android.widget.TextView) input.findViewById(R.id.tv_load_fee_rate)).getText().toString());
		// the fee and the amount to pay follow the amount typed, each beside its word
		((EditText) input.findViewById(R.id.et_load_amount)).setText("20000");
		// 5% of 20,000 is 1,000, for a total of 21,000.
		assertEquals("수수료 +1,000 원|결제 금액 21,000 원|", com.fenlera.activity.HomeFieldWordsTest.rows(input, R.id.tv_load_fee, R.id.tv_payment_amount));
		((EditText) input.findViewById(R.id.et_load_amount)).setText("10000");
		// For 10,000 the fee is 500 and the total 10,500, the reqAmount and fee the order below
		// must carry.
		assertEquals("수수료 +500 원|결제 금액 10,500 원|", com.fenlera.activity.HomeFieldWordsTest.rows(input, R.id.tv_load_fee, R.id.tv_payment_amount));
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		input.findViewById(R.id.btn_load).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_load).performClick();
		// The pay page starts only after the order comes back, so the test waits for the started
		// intent.
		assertTrue(ShellDevice.waitFor(() -> shadowOf(input).peekNextStartedActivity() != null));
		Intent page = shadowOf(input).getNextStartedActivity();
		// the carrier's payment fields of the order (PRCG0008's addPymInf)
		String order = page.getStringExtra(LoadTossPaycoInputActivity.ETC_BRIDGE_PARAM);
		// The pattern fixes the field order: carrier ids, the phone-bill service type, a 14-digit
		// request time, item fields, the amounts and the return address.
		assertTrue(order, order.matches("cpId=CP\\d+&cpTxnNo=T\\d+&serviceId=" + bill.getType() + "&cpReqDh=\\d{14}&cpUserId=T\\d+&itemCode=\\w+&itemName=.*&reqAmount=10500&fee=500&returnUrl=https://mobile.fenlera.com"));

		// The input's controller is paused while the pay page is in front and resumed once that
		// page finishes, after which the input has started the load.
		c.pause();
		LoadTossPaycoActivity pay = Robolectric.buildActivity(LoadTossPaycoActivity.class, page).setup().get();
		WebView web = pay.findViewById(R.id.wv_payment);
		// Navigation to the return address with resultCode 000000 and payTxnNo P77 finishes the
		// pay page.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://mobile.fenlera.com/?resultCode=000000&payTxnNo=P77");
		assertTrue(pay.isFinishing());
		c.resume();
		Intent load = shadowOf(input).getNextStartedActivity();
		assertEquals(LoadActivity.ACTION_HANDPHONE, load.getAction());
		// PYM_INF begins with the payTxnNo from the return URL, followed by a bar.
		assertTrue(load.getStringExtra("PYM_INF").startsWith("P77|"));
		Robolectric.buildActivity(LoadActivity.class, load).setup();
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		// 10,000 loaded onto the starting 10,000.
		assertEquals(20000, UsimApplet.get().getBalance());
	}
}
