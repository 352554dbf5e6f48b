package com.fenlera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fenlera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Lifting a lost/stolen stop: the member's id and password are checked, then the stop is lifted on the server. */
@RunWith(RobolectricTestRunner.class)
public class LostStolenCancelActivityTest {

	@Test
	public void liftNeedsIdThenCancelsTheStop() throws Exception {
		ShellDevice.setUp();
		LostStolenCancelActivity lost = Robolectric.buildActivity(LostStolenCancelActivity.class).setup().get();

		// KeyboardHelper drops clicks closer than its interval to the last one (a static kept across tests).
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		lost.findViewById(R.id.btnLostStolenApplyYes).performClick();
		assertEquals(ShellDevice.str(R.string.toast_msg_input_id), ShadowToast.getTextOfLatestToast());

		((EditText) lost.findViewById(R.id.etLostStolenApplyId)).setText("tester01");
		((EditText) lost.findViewById(R.id.etLostStolenApplyPassword)).setText("pass1234");
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		lost.findViewById(R.id.btnLostStolenApplyYes).performClick();
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.dialogText() != null));
		assertEquals(ShellDevice.str(R.string.lost_cancle_ok), ShellDevice.dialogText());
		assertTrue(ShellDevice.servers.requests.contains("gw:MBR0015"));
	}
}
