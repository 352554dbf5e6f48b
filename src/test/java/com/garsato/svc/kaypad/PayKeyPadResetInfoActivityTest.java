/*
 * A Robolectric test locks a member's PIN. A bare PayBaseActivity host starts a PIN check through
 * PayKeyPadHelper.startPINCheck. Four wrong entries show counts 1/5 to 4/5, and the fifth finishes
 * the pad and starts PayKeyPadResetInfoActivity. A second check then goes straight to that guide,
 * whose bottom button starts PayCICheckActivity with startMenu "changePw".
 */
package com.garsato.svc.kaypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.cyvinix.product.keypadsuit.view.KeyPad;
import com.fenlera.R;
import com.garsato.base.PayBaseActivity;
import com.garsato.preferences.PayData;
import com.garsato.svc.init.PayCICheckActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.StandInServers;

import static com.garsato.svc.init.PaySignUpPinTest.await;
import static com.garsato.svc.init.PaySignUpPinTest.typePin;

/** A wrong PIN typed five times (MPZC1042) locks it: the keypad, and then every PIN check (MPZC1124), leads to the reset guide. */
@RunWith(RobolectricTestRunner.class)
public class PayKeyPadResetInfoActivityTest {

	@Test
	public void fiveWrongPinsLeadToResetGuide() throws Exception {
		String sno = "PL" + System.nanoTime();
		org.robolectric.util.ReflectionHelpers.setStaticField(PayData.class, "mInstance", null);
		// The member number is stored in the preferences after PayData is cleared, so the
		// singleton reads it when it is next built.
		RuntimeEnvironment.getApplication().getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit()
				.putString("tmpyMbrsSno", sno).commit();
		StandInServers server = StandInServers.start();
		JsonObject m = new JsonObject();
		// The member's real PIN is 135790, so "000000" below is always wrong.
		m.addProperty("pin", "135790");
		server.payMembers.put(sno, m);

		PayBaseActivity host = Robolectric.buildActivity(PayBaseActivity.class).setup().get();
		// The check is requested with code 30001, and the pad's intent is read from the host's
		// started activities.
		PayKeyPadHelper.startPINCheck(host, 30001);
		Intent[] next = {null};
		await(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
		assertEquals(PayKeyPadPinActivity.class.getName(), next[0].getComponent().getClassName());
		PayKeyPadPinActivity pin = Robolectric.buildActivity(PayKeyPadPinActivity.class, next[0]).setup().get();
		KeyPad pad = pin.findViewById(R.id.keypad);
		TextView subtitle = pin.findViewById(R.id.tv_keypad_subtitle);
		// Each wrong entry i of the first four must show "(i/5)" in the subtitle, so the third
		// shows "(3/5)".
		for (int i = 1; i <= 4; i++) {
			typePin(pad, "000000");
			String shown = "(" + i + "/5)";
			await(() -> subtitle.getText().toString().contains(shown));
			assertTrue(subtitle.getText().toString().contains(shown));
		}
		// The fifth wrong entry must finish the pad and start the reset guide.
		typePin(pad, "000000");
		await(pin::isFinishing);
		assertEquals(PayKeyPadResetInfoActivity.class.getName(), shadowOf(pin).getNextStartedActivity().getComponent().getClassName());

		// the lock is kept by the server: the next PIN check goes straight to the guide
		PayKeyPadHelper.startPINCheck(host, 30001);
		await(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
		assertEquals(PayKeyPadResetInfoActivity.class.getName(), next[0].getComponent().getClassName());
		PayKeyPadResetInfoActivity guide = Robolectric.buildActivity(PayKeyPadResetInfoActivity.class, next[0]).setup().get();
		// The guide's bottom button must start the identity check in its "changePw" mode.
		guide.findViewById(R.id.btn_bottom).performClick();
		Intent reset = shadowOf(guide).getNextStartedActivity();
		assertEquals(PayCICheckActivity.class.getName(), reset.getComponent().getClassName());
		assertEquals("changePw", reset.getStringExtra("startMenu"));
	}
}
