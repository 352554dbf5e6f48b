/*
 * Holds one sign-up test and two helpers shared by other tests. await polls a condition while
 * running the main looper. typePin touches a KeyPad's keys once their labels match the layout that
 * ServerSyncPinGenerator derives from the pad's token and counter. The test turns a temporary
 * member into a member: terms are agreed, a mismatched PIN confirmation restarts entry, and a
 * matching pair finishes it. The server record then gains "pin" and PayData gains the member
 * number.
 */
package com.garsato.svc.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.cyvinix.product.keypadsuit.button.KeyPadButton;
import com.cyvinix.product.keypadsuit.generator.ServerSyncPinGenerator;
import com.cyvinix.product.keypadsuit.view.KeyPad;
import com.fenlera.R;
import com.garsato.preferences.PayData;
import com.garsato.svc.kaypad.PayKeyPadHelper;
import com.garsato.svc.kaypad.PayKeyPadPinActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import servers.StandInServers;

/** Sign-up after the identity check: terms (MPZC1403/1404), then a PIN typed twice (MPZC1023) and MPZC1412. */
@RunWith(RobolectricTestRunner.class)
public class PaySignUpPinTest {
	/**
	 * Checks the condition before each try, up to 200 tries with a 25 ms sleep and a main-looper
	 * idle, which is about five seconds. It returns quietly when time runs out, so callers assert
	 * afterwards.
	 */
	public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Types the PIN on the keys the keypad draws (touching each digit's key), once they show the layout of its token. */
	public static void typePin(KeyPad pad, String pin) throws InterruptedException {
		// Waits until the token exists, starts with "tk" and the keys show its layout, so the
		// touches hit the intended digits and not an older layout.
		await(() -> pad.getProperty("token") != null && pad.getProperty("token").startsWith("tk") && keysShowLayout(pad));
		// The keys are read by reflection from the pad's "buttons" field.
		java.util.List<KeyPadButton> keys = org.robolectric.util.ReflectionHelpers.getField(pad, "buttons");
		// For each digit, the first key whose label matches gets a DOWN and then an UP touch at
		// its centre. A digit with no key is skipped without error.
		for (char d : pin.toCharArray()) {
			for (KeyPadButton key : keys) {
				if (key.displayValue().equals(String.valueOf(d))) {
					for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
						// obtain(downTime, eventTime, action, x, y, metaState), with both times 0.
						pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, key.getRect().centerX(), key.getRect().centerY(), 0));
					}
					break;
				}
			}
		}
	}

	/**
	 * Compares each key label with its layout entry: -1 must read "_", and any other value must
	 * read as that character, so 48 reads "0".
	 */
	private static boolean keysShowLayout(KeyPad pad) {
		java.util.List<KeyPadButton> keys = org.robolectric.util.ReflectionHelpers.getField(pad, "buttons");
		long[] layout = ServerSyncPinGenerator.layout(pad.getProperty("token"), pad.getProperty("counter"));
		// The loop runs only if the key list exists and is at least as long as the layout.
		// Otherwise the final return gives false.
		for (int i = 0; keys != null && keys.size() >= layout.length && i < layout.length; i++) {
			if (!keys.get(i).displayValue().equals(layout[i] == -1 ? "_" : String.valueOf((char) layout[i]))) {
				return false;
			}
		}
		// True when every entry matched and there are enough keys; an empty layout with a non-null
		// list also gives true.
		return keys != null && keys.size() >= layout.length;
	}

	@Test
	public void agreedTermsThenPinTypedTwiceMakeTheTemporaryMemberAMember() throws Exception {
		StandInServers s = StandInServers.start();
		String sno = "SU" + System.nanoTime();
		JsonObject m = new JsonObject();
		// The server updates this same object m, so the assertions below read the agreed terms and
		// the PIN from it directly.
		s.payMembers.put(sno, m);
		org.robolectric.util.ReflectionHelpers.setStaticField(PayData.class, "mInstance", null);
		Context app = RuntimeEnvironment.getApplication();
		// The sign-up reads the member number from these preferences: sno under tmepTmpyMbrsSno,
		// and an empty tmpyMbrsSno.
		app.getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit().putString("tmepTmpyMbrsSno", sno).putString("tmpyMbrsSno", "").commit();

		PaySignUpAgrListActivity terms = Robolectric.buildActivity(PaySignUpAgrListActivity.class, new Intent(app, PaySignUpAgrListActivity.class)).setup().get();
		await(() -> ((android.view.ViewGroup) terms.findViewById(R.id.layout_sub_tmoney_agree)).getChildCount() > 0);
		terms.findViewById(R.id.chk_all_agree).performClick();
		// Advances the clock by a second before the tap, for the same reason as the tap helper in
		// PayCICheckActivityTest.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		terms.findViewById(R.id.btn_write_membership).performClick();
		await(terms::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
		// At least four agreed term codes must be recorded on the server.
		assertTrue(m.getAsJsonArray("agreed").size() >= 4);

		// PayKeyPadHelper builds the registration intent for mode "PIN_REG".
		Intent reg = PayKeyPadHelper.getKeypadActivity(app, "PIN_REG");
		PayKeyPadPinActivity pin = Robolectric.buildActivity(PayKeyPadPinActivity.class, reg).setup().get();
		KeyPad pad = pin.findViewById(R.id.keypad);
		android.widget.TextView subtitle = pin.findViewById(R.id.tv_keypad_subtitle);
		// a confirmation that differs starts over
		typePin(pad, "135790");
		await(() -> subtitle.getText().toString().equals(pin.getString(R.string.pay_safekeypad_pin_reregsubtitle)));
		typePin(pad, "246800");
		// The differing second entry must show the check error and return to first entry, which
		// the next two equal entries then complete.
		await(() -> subtitle.getText().toString().equals(pin.getString(R.string.pay_safekeypad_pin_check_errmsg)));
		assertEquals(pin.getString(R.string.pay_safekeypad_pin_check_errmsg), subtitle.getText().toString());
		typePin(pad, "135790");
		await(() -> subtitle.getText().toString().equals(pin.getString(R.string.pay_safekeypad_pin_reregsubtitle)));
		typePin(pad, "135790");
		await(pin::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
		assertTrue(m.has("pin"));
		// A completed registration moves sno into PayData's member number.
		assertEquals(sno, PayData.getInstance(app).getPayMemberSno());
	}
}
