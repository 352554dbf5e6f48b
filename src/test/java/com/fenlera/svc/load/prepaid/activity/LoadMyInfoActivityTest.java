package com.fenlera.svc.load.prepaid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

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

/** My load info shows the registered auto-load card; cancelling auto-load unregisters it at the gateway (MBR0012). */
@RunWith(RobolectricTestRunner.class)
public class LoadMyInfoActivityTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	@Test
	public void showsRegisteredCardAndCancelsAutoLoad() throws Exception {
		Application app = LoadTestData.phone();
		LoadTestData.cardList(app);
		LoadTestData.member(app, "ppyDpyDvsCd:'1',crcmCd:'03',pymMnsGrpCd:'01',crdtChecDvsCd:'1',atcgYn:'Y',atcgCtAmt:'10000',atcgLmtRestAmt:'20000'");
		LoadMyInfoActivity info = Robolectric.buildActivity(LoadMyInfoActivity.class, new Intent(app, LoadMyInfoActivity.class)).setup().get();
		ShellDevice.idle();
		assertEquals("하나카드(1.5%)", ((TextView) info.findViewById(R.id.tv_card_name)).getText().toString());
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		info.findViewById(R.id.btn_cancel_auto_load).performClick();
		assertEquals(app.getString(R.string.load_init_info), ShellDevice.dialogText());
		ShellDevice.tapDialog(R.id.dialog_right);
		assertTrue(ShellDevice.waitFor(() -> app.getString(R.string.msg_load_setting_cancle_complete).equals(ShellDevice.dialogText())));
		// auto-load is off on the server, and in what the app shows
		assertEquals("N", ShellDevice.servers.members.get(TmoneyData.getInstance(app).getCardNumber()).get("atcgYn").getAsString());
		assertFalse(TmoneyData.getInstance(app).getAutoLoadEnable());
		// the registered card went with it: home and the drawer, which go by the pay method, show auto-load off
		assertFalse(TmoneyData.getInstance(app).isPrepaidTmoneyAutoLoad());
		assertEquals("", TmoneyData.getInstance(app).getPayMethod());
	}
}
