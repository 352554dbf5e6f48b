package com.garsato.svc.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import com.fenlera.fragment.LeftAllMenuActivityTest;
import com.fenlera.fragment.MainHomeTabPayFragment;
import com.garsato.main.PayTabLoginTest;
import com.garsato.svc.init.PaySignUpPinTest;
import com.garsato.svc.kaypad.PayKeyPadPinActivity;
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
	public static void showToCamera(PayQRActivity activity, String qr) throws Exception {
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

	/**
	 * The pay tab of a member with the balance and a linked bank account, logged in on the start's phone (PIN 135790):
	 * its QR pay button, which asks for the camera (the user denies it once and taps again), the PIN typed on the
	 * app's keypad, and the keypad's own result back to the tab, which opens the QR screen.
	 */
	public static PayQRActivity fromThePayTab(StandInServers server, int balance) throws Exception {
		ShellDevice.setUp();
		String sno = "QR" + System.nanoTime();
		server.payMembers.put(sno, JsonParser.parseString("{\"pin\":\"135790\",\"lgnToken\":\"lg-1\",\"agreed\":[\"T01\",\"T02\",\"I01\",\"E01\"],"
				+ "\"MPZC3088\":{},\"methods\":[{\"type\":\"01\",\"sno\":\"8100\",\"cd\":\"004\",\"nm\":\"KB국민은행\",\"mask\":\"******1234\",\"prmr\":\"Y\"}],\"balance\":" + balance + "}").getAsJsonObject());
		org.robolectric.util.ReflectionHelpers.setStaticField(PayData.class, "mInstance", null);
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit().clear().putString("tmpyMbrsSno", sno).putString("lgnToken", "lg-1").commit();
		LeftAllMenuActivityTest.Host host = Robolectric.buildActivity(LeftAllMenuActivityTest.Host.class).setup().get();
		MainHomeTabPayFragment tab = PayTabLoginTest.tab(host);
		TextView shown = tab.getView().findViewById(R.id.pay_balance);
		PaySignUpPinTest.await(() -> shown.getText().length() > 0 && !PayData.getInstance(app).getMasterCardOrgName().isEmpty());
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		while (shadowOf(host).getNextStartedActivity() != null) ;
		// the phone asks the user for the camera: denied, the tab says QR pay needs it
		tab.getView().findViewById(R.id.tv_qr).performClick();
		ShellDevice.answerPermissions(host, false);
		assertEquals(app.getString(R.string.pay_access_popup_path_common_content), ShellDevice.dialogText());
		ShellDevice.tapDialog(R.id.dialog_left);
		assertNull(shadowOf(host).getNextStartedActivity());
		// the button still works: tapped again it asks again, and the user allows the camera
		return qrScreen(host, tab.getView().findViewById(R.id.tv_qr));
	}

	/** The pay tab's QR pay button with the camera allowed, and the PIN typed on the app's keypad: the QR screen it opens. */
	public static PayQRActivity qrScreen(android.app.Activity host, android.view.View button) throws Exception {
		while (shadowOf(host).getNextStartedActivity() != null) ;
		button.performClick();
		ShellDevice.answerPermissions(host, true);
		Intent[] keypad = {null};
		PaySignUpPinTest.await(() -> (keypad[0] = shadowOf(host).getNextStartedActivity()) != null);
		PayKeyPadPinActivity pin = Robolectric.buildActivity(PayKeyPadPinActivity.class, keypad[0]).setup().get();
		PaySignUpPinTest.typePin(pin.findViewById(R.id.keypad), "135790");
		PaySignUpPinTest.await(pin::isFinishing);
		shadowOf(host).receiveResult(keypad[0], shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
		Intent qr = shadowOf(host).getNextStartedActivity();
		assertEquals(PayQRActivity.class.getName(), qr.getComponent().getClassName());
		return Robolectric.buildActivity(PayQRActivity.class, qr).setup().get();
	}

	@Test
	public void scannedMerchantQrIsPaidFromTheBalanceAndListedInTheHistory() throws Exception {
		StandInServers server = StandInServers.start();
		server.payApproved = true;
		PayQRActivity activity = fromThePayTab(server, 10000);
		JsonObject member = server.payMembers.get(PayData.getInstance(RuntimeEnvironment.getApplication()).getPayMemberSno());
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
