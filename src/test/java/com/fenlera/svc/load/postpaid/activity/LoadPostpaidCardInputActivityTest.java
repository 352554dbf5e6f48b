package com.fenlera.svc.load.postpaid.activity;

import static com.fenlera.svc.load.LoadTestData.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;

import com.cyvinix.product.keypadsuit.button.KeyPadButton;
import com.cyvinix.product.keypadsuit.view.KeyPad;
import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;
import com.fenlera.utils.keypad.KeyPadActivity;
import com.google.gson.JsonObject;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import device.usim.UsimApplet;

/** The postpaid card form: card typed on the keypad (the birth date on the app's own secure keypad), terms agreed, then the conversion run registers the card with its limit. */
@RunWith(RobolectricTestRunner.class)
public class LoadPostpaidCardInputActivityTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	/** Types the birth date, yyyyMMdd, on the secure keypad the field opens, agrees to the terms and registers: answers the conversion run. */
	public static Intent register(android.app.Activity a) throws Exception {
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		a.findViewById(R.id.et_birthday).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		KeyPadActivity keypad = Robolectric.buildActivity(KeyPadActivity.class, open).setup().get();
		KeyPad pad = keypad.findViewById(R.id.keypad);
		assertTrue(ShellDevice.waitFor(() -> ((List<?>) ReflectionHelpers.getField(pad, "buttons")).size() > 10));
		List<KeyPadButton> keys = ReflectionHelpers.getField(pad, "buttons");
		// the keypad hands its result back by itself once the field is full; a user types no further
		for (char d : "19900101".toCharArray()) {
			if (keypad.isFinishing()) break;
			for (KeyPadButton key : keys) {
				if (key.displayValue().equals(String.valueOf(d))) {
					for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
						pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, key.getRect().centerX(), key.getRect().centerY(), 0));
					}
					break;
				}
			}
		}
		assertTrue(ShellDevice.waitFor(keypad::isFinishing));
		shadowOf(a).receiveResult(open, shadowOf(keypad).getResultCode(), shadowOf(keypad).getResultIntent());
		assertEquals("19900101", ((android.widget.TextView) a.findViewById(R.id.et_birthday)).getText().toString());
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		a.findViewById(R.id.cb_all_agree).performClick();
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		a.findViewById(R.id.btn_regi).performClick();
		ShellDevice.idle();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void cardWithBirthDateTypedOnTheKeypadIsRegisteredAsPostpaid() throws Exception {
		Application app = LoadTestData.phone();
		UsimApplet.get().reset(0);	// a first postpaid card needs the prepaid card empty
		LoadPostpaidCardInputActivity a = Robolectric.buildActivity(LoadPostpaidCardInputActivity.class, new Intent(app, LoadPostpaidCardInputActivity.class)
				.putExtra("CARD_INFO", LoadTestData.cardList(app).getPrcgRecommender().get(0))).setup().get();
		ShellDevice.idle();
		type(a, R.id.et_card_no, "9410123412341234");
		type(a, R.id.et_valid, "1228");
		type(a, R.id.et_password, "12");
		Intent run = register(a);
		assertEquals(LoadPostpaidActivity.class.getName(), run.getComponent().getClassName());
		assertEquals("03", run.getStringExtra("CARD_CMPL_CD"));
		assertEquals(50000, run.getIntExtra("AMOUNT", 0));
		// the keypad hands over its ciphertexts, never the digits
		assertEquals("E9410123412341234", run.getStringExtra("CARD_NO").trim());
		// the run registers the card (DPCG0007): the member is postpaid on this card company
		ShellDevice.servers.payApproved = true;
		Robolectric.buildActivity(LoadPostpaidActivity.class, run).setup();
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		ShellDevice.servers.payApproved = false;
		JsonObject member = ShellDevice.servers.members.get(TmoneyData.getInstance(app).getCardNumber());
		assertEquals("2", member.get("ppyDpyDvsCd").getAsString());
		assertEquals("03", member.get("crcmCd").getAsString());
	}
}
