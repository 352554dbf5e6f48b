package com.garsato.svc.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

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
	public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static void typePin(KeyPad pad, String pin) throws InterruptedException {
		await(() -> pad.getProperty("token") != null && pad.getProperty("token").startsWith("tk"));
		long[] layout = ServerSyncPinGenerator.layout(pad.getProperty("token"), pad.getProperty("counter"));
		for (char d : pin.toCharArray()) {
			for (int i = 0; i < layout.length; i++) {
				if (layout[i] == d) {
					pad.addCoordData(i);
				}
			}
		}
		pad.finishInput();
	}

	@Test
	public void agreedTermsThenPinMakeTheTemporaryMemberAMember() throws Exception {
		StandInServers s = StandInServers.start();
		String sno = "SU" + System.nanoTime();
		JsonObject m = new JsonObject();
		s.payMembers.put(sno, m);
		org.robolectric.util.ReflectionHelpers.setStaticField(PayData.class, "mInstance", null);
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit().putString("tmepTmpyMbrsSno", sno).putString("tmpyMbrsSno", "").commit();

		PaySignUpAgrListActivity terms = Robolectric.buildActivity(PaySignUpAgrListActivity.class, new Intent(app, PaySignUpAgrListActivity.class)).setup().get();
		await(() -> s.requests.contains("pay:MPZC1403") && terms.findViewById(R.id.chk_all_agree).isShown());
		terms.findViewById(R.id.chk_all_agree).performClick();
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		terms.findViewById(R.id.btn_write_membership).performClick();
		await(terms::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
		assertTrue(m.getAsJsonArray("agreed").size() >= 4);

		Intent reg = PayKeyPadHelper.getKeypadActivity(app, "PIN_REG");
		PayKeyPadPinActivity pin = Robolectric.buildActivity(PayKeyPadPinActivity.class, reg).setup().get();
		KeyPad pad = pin.findViewById(R.id.keypad);
		typePin(pad, "135790");
		android.widget.TextView subtitle = pin.findViewById(R.id.tv_keypad_subtitle);
		await(() -> subtitle.getText().toString().equals(pin.getString(R.string.pay_safekeypad_pin_reregsubtitle)));
		typePin(pad, "135790");
		await(pin::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
		assertTrue(m.has("pin"));
		assertEquals(sno, PayData.getInstance(app).getPayMemberSno());
	}
}
