package com.fenlera.svc.load.prepaid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.fenlera.svc.load.LoadTestData.type;

import android.app.Application;
import android.content.Intent;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.preferences.TmoneyData;
import com.google.gson.JsonObject;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Registering a card for auto-load (the screen MainActivity opens with CARD_INFO), typed on the secure keypad. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoadCardRegiInputActivityTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	@Test
	public void cardTypedOnKeypadIsRegisteredForAutoLoad() throws Exception {
		Application app = LoadTestData.phone();
		AutoLoadCardRegiInputActivity a = Robolectric.buildActivity(AutoLoadCardRegiInputActivity.class,
				new Intent(app, AutoLoadCardRegiInputActivity.class).putExtra("CARD_INFO", LoadTestData.cardList(app).getPrcgRecommender().get(0))).setup().get();
		ShellDevice.idle();
		type(a, R.id.et_card_no, "9410123412341234");
		type(a, R.id.et_valid, "1228");
		type(a, R.id.et_cvc, "123");
		type(a, R.id.et_password, "12");
		type(a, R.id.et_birthday, "19900101");
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		a.findViewById(R.id.btn_setting).performClick();
		assertTrue(ShellDevice.waitFor(() -> app.getString(R.string.load_regi_auto_load_complete).equals(ShellDevice.dialogText())));
		// the server keeps the card and the setting, and the app shows what MBR0003 then brings
		JsonObject member = ShellDevice.servers.members.get(TmoneyData.getInstance(app).getCardNumber());
		assertEquals("03", member.get("crcmCd").getAsString());
		assertEquals("Y", member.get("atcgYn").getAsString());
		assertTrue(TmoneyData.getInstance(app).getAutoLoadEnable());
		assertTrue(TmoneyData.getInstance(app).isPrepaidTmoneyAutoLoad());	// the drawer's auto-load now opens my-load-info
		assertEquals("03", TmoneyData.getInstance(app).getJoinCard());
	}
}
