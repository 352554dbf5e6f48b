/*
 * Checks that a postpaid member whose card holds 8,000, with atcgLmtRestAmt set to 50000 on the
 * member record, is asked to confirm a restoration, that confirming loads the card to 50,000, and
 * that a second run on a card spent again reports two of three daily restorations left.
 */
package com.fenlera.svc.load.postpaid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.preferences.TmoneyData;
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
		TmoneyData.getInstance(app).setCardNumber("1010123456789012");	// the USIM's card, as intro keeps it
		LoadTestData.member(app, "ppyDpyDvsCd:'2',crcmCd:'03',pymMnsGrpCd:'01',atcgLmtRestAmt:'50000'");
		// With 8,000 on the card, reaching the 50,000 asserted below means the restoration loads
		// the 42,000 shortfall.
		UsimApplet.get().reset(8000);
		ShellDevice.servers.payApproved = true;
		// three restorations a day, none yet today
		Robolectric.buildActivity(LoadPostpaidLimitRestorationActivity.class, new Intent(app, LoadPostpaidLimitRestorationActivity.class)).setup();
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.dialogText() != null));
		assertEquals("5만원 한도를 복원하시겠습니까? 한도 복원은 하루 3회까지 할 수 있으며, 오늘 3회 남았습니다.", ShellDevice.dialogText());
		ShellDevice.tapDialog(R.id.dialog_right);
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		assertEquals(50000, UsimApplet.get().getBalance());
		// once the card is spent again, two of today's restorations are left
		UsimApplet.get().reset(8000);
		Robolectric.buildActivity(LoadPostpaidLimitRestorationActivity.class, new Intent(app, LoadPostpaidLimitRestorationActivity.class)).setup();
		// Built from the resource with 5, 3 and 2, so the count left drops from 3 to 2 after one
		// restoration.
		String twoLeft = app.getString(R.string.after_load_request_msg, "5", "3", "2");
		assertTrue(ShellDevice.waitFor(() -> twoLeft.equals(ShellDevice.dialogText())));
		ShellDevice.servers.payApproved = false;
	}
}
