package com.garsato.svc.kaypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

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

@RunWith(RobolectricTestRunner.class)
public class PayKeyPadResetInfoActivityTest {

	@Test
	public void pinLockedAfterFiveFailuresLeadsToResetGuide() throws Exception {
		java.lang.reflect.Field f = PayData.class.getDeclaredField("mInstance");
		f.setAccessible(true);
		f.set(null, null);
		RuntimeEnvironment.getApplication().getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit()
				.putString("tmpyMbrsSno", "77").commit();
		StandInServers server = StandInServers.start();
		JsonObject locked = new JsonObject();
		locked.addProperty("pymPwdFailFcnt", 5);
		server.payMembers.computeIfAbsent("77", k -> new JsonObject()).add("MPZC1124", locked);

		PayBaseActivity host = Robolectric.buildActivity(PayBaseActivity.class).setup().get();
		PayKeyPadHelper.startPINCheck(host, 30001);
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(host).getNextStartedActivity();
		}
		assertEquals(PayKeyPadResetInfoActivity.class.getName(), next.getComponent().getClassName());

		PayKeyPadResetInfoActivity guide = Robolectric.buildActivity(PayKeyPadResetInfoActivity.class, next).setup().get();
		guide.findViewById(R.id.btn_bottom).performClick();
		Intent reset = shadowOf(guide).getNextStartedActivity();
		assertEquals(PayCICheckActivity.class.getName(), reset.getComponent().getClassName());
		assertEquals("changePw", reset.getStringExtra("startMenu"));
		assertTrue(guide.isFinishing());
	}
}
