package com.fenlera.svc.load.prepaid.activity;

import static com.fenlera.svc.load.LoadTestData.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.preferences.TmoneyData;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Changing the auto-load card: the registered card is released (MBR0012), then the new one registered (PRCG0005). */
@RunWith(RobolectricTestRunner.class)
public class LoadCardChangeInputActivityTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	@Test
	public void registeredCardIsReplacedAfterConfirming() throws Exception {
		Application app = LoadTestData.phone();
		LoadTestData.member(app, "ppyDpyDvsCd:'1',crcmCd:'01',pymMnsGrpCd:'01',atcgYn:'Y',atcgCtAmt:'10000',atcgLmtRestAmt:'20000'");
		LoadCardChangeInputActivity a = Robolectric.buildActivity(LoadCardChangeInputActivity.class, new Intent(app, LoadCardChangeInputActivity.class)
				.putExtra("CARD_INFO", LoadTestData.cardList(app).getPrcgRecommender().get(0))).setup().get();
		ShellDevice.idle();
		type(a, R.id.et_card_no, "9410123412341234");
		type(a, R.id.et_valid, "1228");
		type(a, R.id.et_cvc, "123");
		type(a, R.id.et_password, "12");
		type(a, R.id.et_birthday, "19900101");
		ShellDevice.servers.requests.clear();
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		a.findViewById(R.id.btn_complete).performClick();
		assertEquals(app.getString(R.string.load_msg_payment_method_change), ShellDevice.dialogText());
		ShellDevice.tapDialog(R.id.dialog_right);
		assertTrue(ShellDevice.waitFor(() -> app.getString(R.string.load_msg_card_change_complete).equals(ShellDevice.dialogText())));
		assertTrue(ShellDevice.servers.requests.toString().matches(".*MBR0012.*PRCG0005.*"));
		assertEquals("03", ShellDevice.servers.members.get(TmoneyData.getInstance(app).getCardNumber()).get("crcmCd").getAsString());
		assertEquals("03", TmoneyData.getInstance(app).getJoinCard());
	}
}
