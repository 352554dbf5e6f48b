/*
 * Sets up a postpaid member whose USIM holds the 50,000 won postpaid limit, opens the conversion
 * screen straight from an intent and taps convert. The test waits for the completion dialog, then
 * checks the card balance, the member record the server keeps and the app's platform flag.
 */
package com.fenlera.svc.apply.conversionservice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.load.LoadTestData;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import device.usim.UsimApplet;

/** Converting postpaid back to prepaid: the postpaid limit leaves the card (DPCG0005/0006), the service changes (MBR0011). */
@RunWith(RobolectricTestRunner.class)
public class PrePaidConversionApplyActivityTest {
	/**
	 * Runs after each test, whether it passed or failed, to drop what LoadTestData set up.
	 */
	@After
	public void forget() {
		LoadTestData.forget();
	}

	@Test
	public void postpaidLimitIsUnloadedAndServerAndAppSayPrepaid() throws Exception {
		Application app = LoadTestData.phone();
		LoadTestData.cardList(app);
		UsimApplet.get().reset(50000);
		TmoneyData.getInstance(app).setCardNumber("1010123456789012");	// the USIM's card, as intro keeps it
		// member returns the server's record as a JsonObject, which the last checks read again
		// after the conversion: ppyDpyDvsCd goes from 2 to 1, and crcmCd from 03 to empty.
		JsonObject member = LoadTestData.member(app, "ppyDpyDvsCd:'2',crcmCd:'03',crdtChecDvsCd:'1',atcgLmtRestAmt:'50000'");
		assertTrue(TmoneyData.getInstance(app).isPostPaidPlatform());
		PrePaidConversionApplyActivity a = Robolectric.buildActivity(PrePaidConversionApplyActivity.class,
				new Intent(app, PrePaidConversionApplyActivity.class)).setup().get();
		a.findViewById(R.id.btn_conversion).performClick();
		assertTrue(ShellDevice.waitFor(() -> app.getString(R.string.service_change_guide_common_msg_4).equals(ShellDevice.dialogText())));
		assertEquals(0, UsimApplet.get().getBalance());
		assertEquals("1", member.get("ppyDpyDvsCd").getAsString());
		assertEquals("", member.get("crcmCd").getAsString());
		assertFalse(TmoneyData.getInstance(app).isPostPaidPlatform());
	}
}
