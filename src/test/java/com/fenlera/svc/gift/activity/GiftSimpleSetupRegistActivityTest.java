package com.fenlera.svc.gift.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GiftSimpleSetupRegistActivityTest {

	private void tap(GiftSimpleSetupRegistActivity a, int id) throws InterruptedException {
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		a.findViewById(id).performClick();
		ShellDevice.idle();
	}

	@Test
	public void anAllowanceToAPrepaidMemberIsRegisteredWithTheChosenAmounts() throws InterruptedException {
		Application app = ShellDevice.setUp();
		TmoneyData.getInstance(app).setTmoneyData(new Gson().fromJson("{\"response\":{\"ppyDpyDvsCd\":\"1\",\"afltCd\":\"01\"}}", MBR0003ResponseDTO.class));
		MemberData.getInstance(app).setManageNumber("M100");
		// the receiver's number belongs to a prepaid member of the mobile API
		ShellDevice.servers.members.put("1010999988880000", JsonParser.parseString("{mbphNo:'01099998888',afltCd:'01',ppyDpyDvsCd:'1',usrUseLtnCd:''}").getAsJsonObject());
		GiftSimpleSetupRegistActivity a = Robolectric.buildActivity(GiftSimpleSetupRegistActivity.class,
				new Intent(app, GiftSimpleSetupRegistActivity.class).putExtra("GiftSimpleSetupFrom", 2).putExtra("GiftTelNoforSimpleSetup", "01099998888")).setup().get();
		ShellDevice.idle();
		tap(a, R.id.btnLowerMoney);
		ShellDevice.pick(1);
		tap(a, R.id.btnTeMoney);
		ShellDevice.pick(0);
		((EditText) a.findViewById(R.id.etMaxMoney)).setText("50000");
		tap(a, R.id.btnSimpleSetupSign);
		// the receiver has no allowance yet: confirm, and the simple-setup server keeps it
		ShellDevice.tapDialog(R.id.dialog_right);
		assertEquals(a.getString(R.string.msg_info_53_15_02), ShellDevice.dialogText());
		JsonObject kept = ShellDevice.servers.items.get("simpleSetups").get(0).getAsJsonObject();
		assertEquals("01099998888", kept.get("rcv_mbr_tel_no").getAsString());
		assertEquals("3000", kept.get("lwlt_stup_amt").getAsString());
		assertEquals("10000", kept.get("stup_amt").getAsString());
		assertEquals("50000", kept.get("mon_lmt_stup_amt").getAsString());
	}
}
