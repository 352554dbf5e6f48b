package com.fenlera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.fenlera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import device.usim.UsimApplet;

/** A shop's purchase link pays its order from the card (socket X4 / Y7) and tells the user. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

	private static PaymentActivity pay(String order) throws InterruptedException {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tmoney://purchase?amount=1500&cp_id=MART01&cp_nm=Mart&prod_cd=P1&prod_nm=Milk&order_id="
				+ order + "&req_dh=20240101120000"));
		PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, link).setup().get();
		assertTrue(ShellDevice.waitFor(pay::isFinishing));
		return pay;
	}

	@Test
	public void aPurchaseLinkPaysTheShopsOrder() throws InterruptedException {
		Application app = ShellDevice.setUp();
		// the shop's order, kept by the socket server: shop, product, amount
		ShellDevice.servers.socket.orders.put("ORD7", new String[]{"Mart", "Milk", "1500"});
		pay("ORD7");
		assertEquals("1500" + app.getString(R.string.toast_online_payment_success), ShadowToast.getTextOfLatestToast());
		assertEquals(8500, UsimApplet.get().getBalance());
		assertTrue(ShellDevice.servers.socket.paid.containsKey("ORD7"));

		// an order the shop never placed is refused with the server's word, and the card keeps its balance
		pay("ORD8");
		assertTrue(ShadowToast.getTextOfLatestToast().contains("거래 정보가 없습니다"));
		assertEquals(8500, UsimApplet.get().getBalance());
		assertFalse(ShellDevice.servers.socket.paid.containsKey("ORD8"));
	}
}
