package com.fenlera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fenlera.R;
import com.fenlera.preferences.MemberData;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Lifting a lost/stolen stop: the member's id and password are checked on the member server, then the stop is lifted on the mobile API. */
@RunWith(RobolectricTestRunner.class)
public class LostStolenCancelActivityTest {

	@Test
	public void liftNeedsIdThenCancelsTheStop() throws Exception {
		ShellDevice.setUp();
		ShellDevice.servers.requests.clear();
		JsonObject account = new JsonObject();
		account.addProperty("mbr_id", "tester01");
		account.addProperty("lgn_pwd", "pass1234");
		account.addProperty("mbr_mng_no", "M000000001");
		ShellDevice.servers.accounts.put("tester01", account);
		LostStolenCancelActivity lost = Robolectric.buildActivity(LostStolenCancelActivity.class).setup().get();

		// KeyboardHelper drops clicks closer than its interval to the last one (a static kept across tests).
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		lost.findViewById(R.id.btnLostStolenApplyYes).performClick();
		assertEquals(ShellDevice.str(R.string.toast_msg_input_id), ShadowToast.getTextOfLatestToast());

		((EditText) lost.findViewById(R.id.etLostStolenApplyId)).setText("tester01");
		// A wrong password gets the member server's refusal; the screen stays and nothing is lifted.
		((EditText) lost.findViewById(R.id.etLostStolenApplyPassword)).setText("pass9999");
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		lost.findViewById(R.id.btnLostStolenApplyYes).performClick();
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.dialogText() != null));
		assertTrue(ShellDevice.dialogText().contains("0103"));
		ShellDevice.tapDialog(R.id.dialog_single);
		assertFalse(ShellDevice.servers.requests.contains("gw:MBR0015"));

		((EditText) lost.findViewById(R.id.etLostStolenApplyPassword)).setText("pass1234");
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		lost.findViewById(R.id.btnLostStolenApplyYes).performClick();
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.dialogText() != null));
		assertEquals(ShellDevice.str(R.string.lost_cancle_ok), ShellDevice.dialogText());
		assertTrue(ShellDevice.servers.requests.contains("gw:MBR0015"));
		assertEquals("M000000001", MemberData.getInstance(lost).getManageNumber());
	}
}
