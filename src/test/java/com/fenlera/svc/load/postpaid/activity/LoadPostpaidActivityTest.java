package com.fenlera.svc.load.postpaid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fenlera.activity.ShellDevice;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import device.usim.UsimApplet;

/** Converting a prepaid card to postpaid: the prepaid balance is refunded, the postpaid card registered (DPCG0007), the limit loaded. */
@RunWith(RobolectricTestRunner.class)
public class LoadPostpaidActivityTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	@Test
	public void prepaidCardIsRefundedThenRegisteredAsPostpaid() throws Exception {
		Application app = LoadTestData.phone();
		LoadTestData.cardList(app);
		TmoneyData.getInstance(app).setCardNumber("1010123456789012");	// the USIM's card, as intro keeps it
		LoadTestData.member(app, "ppyDpyDvsCd:'1',crcmCd:'03'");	// a prepaid member whose card company is kept, on the server too
		ShellDevice.servers.payApproved = true;
		Intent intent = new Intent(app, LoadPostpaidActivity.class).putExtra("LOAD_REQUEST_GUBUN", "3").putExtra("AMOUNT", 50000)
				.putExtra("CARD_CMPL_CD", "03").putExtra("CRDT_CHEC_DVS_CD", "1").putExtra("CARD_NO", "9410123412341234")
				.putExtra("T_PAY_EXDT", "1228").putExtra("T_PAY_PWD", "12").putExtra("T_BIRTHDAY", "19900101")
				.putExtra("T_GENDER", "M").putExtra("T_FOREIGNER", "N").putExtra("T_MVNO", "");
		Robolectric.buildActivity(LoadPostpaidActivity.class, intent).setup();
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		ShellDevice.servers.payApproved = false;
		// the 10,000 prepaid balance went back (DPCG0005) before the card was registered, then the postpaid limit was loaded
		assertTrue(ShellDevice.servers.requests.toString().matches(".*DPCG0005.*DPCG0007.*MBR0003.*DPCG0001.*"));
		assertEquals(50000, UsimApplet.get().getBalance());
	}

	@Test
	public void cardUnreadableAtRegistrationShowsError() throws Exception {
		Application app = LoadTestData.phone();
		LoadTestData.cardList(app);
		TmoneyData.getInstance(app).setCardNumber("1010123456789012");
		UsimApplet.get().reset(0);	// a first registration, with no balance to refund
		int sent = ShellDevice.servers.requests.size();
		Intent intent = new Intent(app, LoadPostpaidActivity.class).putExtra("AMOUNT", 50000)
				.putExtra("CARD_CMPL_CD", "03").putExtra("CRDT_CHEC_DVS_CD", "1").putExtra("CARD_NO", "9410123412341234")
				.putExtra("T_PAY_EXDT", "1228").putExtra("T_PAY_PWD", "12").putExtra("T_BIRTHDAY", "19900101")
				.putExtra("T_GENDER", "M").putExtra("T_FOREIGNER", "N").putExtra("T_MVNO", "");
		Robolectric.buildActivity(LoadPostpaidActivity.class, intent).create();
		shadowOf(Looper.getMainLooper()).idle();	// the balance check reads the card
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
			Thread.sleep(10);
		UsimApplet.get().setPresent(false);	// then the card can't be read when DPCG0007 reads it
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TmoneyDialog));
		assertTrue(ShellDevice.servers.requests.subList(sent, ShellDevice.servers.requests.size()).stream().noneMatch(r -> r.contains("DPCG0007")));
	}
}
