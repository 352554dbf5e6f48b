package com.garsato.svc.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.garsato.preferences.PayData;
import com.garsato.svc.history.PayHistoryDetailTest;
import com.garsato.svc.history.PayHistoryListActivity;
import com.garsato.svc.history.PayHistoryPaymentActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import servers.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class PayQRActivityTest {
	@After
	public void unpaid() {
		StandInServers.start().payApproved = false;
	}

	private static void waitFor(StandInServers s, String call) throws InterruptedException {
		for (int i = 0; i < 100 && !s.requests.contains(call); i++) Thread.sleep(50);
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** One camera frame (Y plane of NV21) showing the QR. */
	static void showToCamera(PayQRActivity activity, String qr) throws Exception {
		Camera camera = Camera.open();
		Camera.Parameters params = camera.getParameters();
		params.setPreviewSize(240, 240);
		camera.setParameters(params);
		BitMatrix m = new QRCodeWriter().encode(qr, BarcodeFormat.QR_CODE, 240, 240);
		byte[] frame = new byte[240 * 240 * 3 / 2];
		for (int y = 0; y < 240; y++)
			for (int x = 0; x < 240; x++)
				frame[y * 240 + x] = (byte) (m.get(x, y) ? 0 : 255);
		activity.onPreviewFrame(frame, camera);
	}

	@Test
	public void scannedMerchantQrIsPaidFromTheBalanceAndListedInTheHistory() throws Exception {
		StandInServers server = StandInServers.start();
		server.payApproved = true;
		String sno = "QR" + System.nanoTime();
		JsonObject member = JsonParser.parseString("{\"pin\":\"135790\",\"lgnToken\":\"lg-1\",\"agreed\":[\"T01\",\"T02\",\"I01\",\"E01\"],\"MPZC3088\":{},\"balance\":10000}").getAsJsonObject();
		server.payMembers.put(sno, member);
		org.robolectric.util.ReflectionHelpers.setStaticField(PayData.class, "mInstance", null);
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit().clear().putString("tmpyMbrsSno", sno)
				.putString("lgnToken", "lg-1").putString("masterBalance", "10000").commit();
		Intent intent = new Intent(app, PayQRActivity.class)
				.putExtra("keypadToken", "tk-0000000000").putExtra("keypadPinPw", "enc-pin-000000");
		PayQRActivity activity = Robolectric.buildActivity(PayQRActivity.class, intent).setup().get();
		waitFor(server, "pay:MPZC3038");
		// the member's own pay QR
		assertNotNull(((ImageView) activity.findViewById(R.id.iv_qr_code)).getDrawable());

		// a QR no merchant issued is refused
		showToCamera(activity, "NOT-A-MERCHANT");
		com.garsato.svc.init.PaySignUpPinTest.await(() -> ShellDevice.dialogText() != null);
		assertEquals("결제할 수 없는 QR입니다.", ShellDevice.dialogText());
		ShellDevice.tapDialog(R.id.dialog_single);

		showToCamera(activity, "ZP-MERCHANT-1");
		Intent[] next = {null};
		com.garsato.svc.init.PaySignUpPinTest.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(PayQRAmountInputActivity.class.getName(), next[0].getComponent().getClassName());

		PayQRAmountInputActivity input = Robolectric.buildActivity(PayQRAmountInputActivity.class, next[0]).setup().get();
		((EditText) input.findViewById(R.id.amount_input)).setText("4500");
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		input.findViewById(R.id.btn_bottom).performClick();
		com.garsato.svc.init.PaySignUpPinTest.await(() -> shadowOf(input).peekNextStartedActivity() != null);
		PayHistoryPaymentActivity receipt = Robolectric.buildActivity(PayHistoryPaymentActivity.class, shadowOf(input).getNextStartedActivity()).setup().get();
		assertEquals("4,500", ((TextView) receipt.findViewById(R.id.history_payment_money)).getText().toString());
		assertEquals("5,500", ((TextView) receipt.findViewById(R.id.history_payment_remain)).getText().toString());
		assertEquals(5500, member.get("balance").getAsInt());

		// the payment is the history page's row; a tap opens its detail
		PayHistoryListActivity[] list = {null};
		java.util.List<String> rows = PayHistoryDetailTest.historyRows(list);
		assertEquals(1, rows.size());
		PayHistoryPaymentActivity detail = Robolectric.buildActivity(PayHistoryPaymentActivity.class, PayHistoryDetailTest.tapRow(list[0], rows.get(0))).setup().get();
		assertEquals("4,500", ((TextView) detail.findViewById(R.id.history_payment_money)).getText().toString());
		assertEquals("역앞카페", ((TextView) detail.findViewById(R.id.history_payment_pymfrcnm)).getText().toString());
	}
}
