/*
 * Covers LoadHandphoneActivity, the WebView page for a carrier phone-bill load. The first test
 * reaches the page from LoadHandphoneInputActivity, waits for the order URL and fires the
 * page-finished callback. It then calls the page's JavaScript bridge from a separate thread to
 * hand back the order key. With payApproved not set in this test, the T5 load is refused and the
 * balance stays put. The second test opens the page directly and reports an error through the same
 * bridge.
 */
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
import com.fenlera.config.ServerConfig;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.svc.load.LoadTestData;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import device.usim.UsimApplet;

/** Carrier phone-bill load: the carrier's fee (TRDR0016), the carrier's order page, its key sent as a payment load (T5); refused while unpaid. */
@RunWith(RobolectricTestRunner.class)
public class LoadHandphoneActivityTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	@Test
	public void carrierBillPageLoadIsRefusedWhileUnpaid() throws Exception {
		Application app = LoadTestData.phone();
		// The carrier's pay-means code comes from Config and picks the fee entry that noFee is
		// given below.
		String carrier = com.fenlera.config.Config.getInstance(app).getTelecomePymMnsTypCd();
		ShellDevice.servers.fees.clear();
		LoadTestData.noFee(carrier, CodeConstants.EPAYMENT_TYPE.PHONEBILL.getPymMnsGrpCd());
		LoadHandphoneInputActivity input = Robolectric.buildActivity(LoadHandphoneInputActivity.class, new Intent(app, LoadHandphoneInputActivity.class)).setup().get();
		ShellDevice.idle();
		((EditText) input.findViewById(R.id.et_load_amount)).setText("10000");
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		input.findViewById(R.id.btn_load).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_load).performClick();
		Intent page = shadowOf(input).getNextStartedActivity();
		assertEquals(LoadHandphoneActivity.class.getName(), page.getComponent().getClassName());

		LoadHandphoneActivity a = Robolectric.buildActivity(LoadHandphoneActivity.class, page).setup().get();
		WebView web = a.findViewById(R.id.wv_payment);
		String order = ServerConfig.getInstance(app).getPhoneBillLoadOrderPre();
		// The page counts as loaded once the WebView's last loaded URL equals the order address
		// from ServerConfig.
		assertTrue(ShellDevice.waitFor(() -> order.equals(shadowOf(web).getLastLoadedUrl())));
		// the order page has loaded: the app fills its pay form, the page hands back the order key
		shadowOf(web).getWebViewClient().onPageFinished(web, order);
		// Finishing the order page makes the client load a javascript: URL that calls
		// call_pay_form.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:call_pay_form("));
		// the page calls the bridge on the WebView's own thread, not the main one
		LoadHandphoneActivity.HybridApp bridge = (LoadHandphoneActivity.HybridApp) shadowOf(web).getJavascriptInterface("HybridApp");
		// The bridge runs on its own thread, joined before going on, so it is called off the main
		// looper; waitFor then gives the main thread time to show the outcome as a dialog.
		Thread js = new Thread(() -> bridge.execute("PH-ORDER-1", "ENCKEY"));
		js.start();
		js.join();
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.dialogText() != null));
		// io:T5 in the request log shows the load did reach the socket server before being
		// refused.
		assertTrue(ShellDevice.servers.requests.contains("io:T5"));
		assertEquals("결제가 승인되지 않았습니다.", ShellDevice.dialogText().trim());
		// The card keeps its 10,000.
		assertEquals(10000, UsimApplet.get().getBalance());
	}

	@Test
	public void pageErrorIsShown() throws Exception {
		Application app = LoadTestData.phone();
		// Started with only AMOUNT_KEY set, the page still goes to the order address.
		LoadHandphoneActivity a = Robolectric.buildActivity(LoadHandphoneActivity.class, new Intent(app, LoadHandphoneActivity.class).putExtra(LoadHandphoneActivity.AMOUNT_KEY, 10000)).setup().get();
		WebView web = a.findViewById(R.id.wv_payment);
		String order = ServerConfig.getInstance(app).getPhoneBillLoadOrderPre();
		assertTrue(ShellDevice.waitFor(() -> order.equals(shadowOf(web).getLastLoadedUrl())));
		// the page reports its error through the bridge, on the WebView's own thread
		LoadHandphoneActivity.HybridApp bridge = (LoadHandphoneActivity.HybridApp) shadowOf(web).getJavascriptInterface("HybridApp");
		// The text given to exception is what the dialog must show.
		Thread js = new Thread(() -> bridge.exception("9999", "결제를 취소했습니다."));
		js.start();
		js.join();
		assertTrue(ShellDevice.waitFor(() -> "결제를 취소했습니다.".equals(ShellDevice.dialogText())));
	}
}
