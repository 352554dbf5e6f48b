package com.garsato.svc.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class PayQRActivityTest {

	private static void waitFor(StandInServers s, String call) throws InterruptedException {
		for (int i = 0; i < 100 && !s.requests.contains(call); i++) Thread.sleep(50);
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void scannedMerchantQrIsCheckedThenOpensAmountEntry() throws Exception {
		StandInServers server = StandInServers.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayQRActivity.class)
				.putExtra("keypadToken", "T").putExtra("keypadPinPw", "P");
		PayQRActivity activity = Robolectric.buildActivity(PayQRActivity.class, intent).setup().get();
		waitFor(server, "pay:MPZC3038");

		// one camera frame (Y plane of NV21) showing the merchant's QR
		Camera camera = Camera.open();
		Camera.Parameters params = camera.getParameters();
		params.setPreviewSize(240, 240);
		camera.setParameters(params);
		BitMatrix m = new QRCodeWriter().encode("ZP-MERCHANT-1", BarcodeFormat.QR_CODE, 240, 240);
		byte[] frame = new byte[240 * 240 * 3 / 2];
		for (int y = 0; y < 240; y++)
			for (int x = 0; x < 240; x++)
				frame[y * 240 + x] = (byte) (m.get(x, y) ? 0 : 255);
		activity.onPreviewFrame(frame, camera);
		waitFor(server, "pay:MPZC3039");

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayQRAmountInputActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("ZP-MERCHANT-1", next.getStringExtra("payQRData"));
		assertTrue(next.getStringExtra("payQRCheck").contains("0000"));
	}
}
