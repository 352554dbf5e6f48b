package com.fenlera.svc.load.postpaid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import device.usim.UsimApplet;

/** A postpaid member restores the card's limit: the shortfall below the postpaid amount is loaded. */
@RunWith(RobolectricTestRunner.class)
public class LoadPostpaidLimitRestorationActivityTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	@Test
	public void confirmedRestorationLoadsCardBackToItsLimit() throws Exception {
		Application app = LoadTestData.phone();
		LoadTestData.member(app, "ppyDpyDvsCd:'2',crcmCd:'03',pymMnsGrpCd:'01',atcgLmtRestAmt:'50000'");
		UsimApplet.get().reset(8000);
		ShellDevice.servers.payApproved = true;
		// the card was restored once today: two of today's three restorations are left
		ShellDevice.servers.trades.put("T0", com.google.gson.JsonParser.parseString("{card:'1010123456789012',amt:10000,bsn:'DPCG0003',done:true,dtm:'"
				+ new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + "'}").getAsJsonObject());
		Robolectric.buildActivity(LoadPostpaidLimitRestorationActivity.class, new Intent(app, LoadPostpaidLimitRestorationActivity.class)).setup();
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.dialogText() != null));
		assertEquals(app.getString(R.string.after_load_request_msg, "5", "3", "2"), ShellDevice.dialogText());
		ShellDevice.tapDialog(R.id.dialog_right);
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		ShellDevice.servers.payApproved = false;
		assertEquals(50000, UsimApplet.get().getBalance());
	}
}
