package com.fenlera.svc.settings.push.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ToggleButton;

import com.fenlera.R;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.TmoneyData;
import com.google.gson.JsonObject;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushSettingActivityTest {

	/** Opens the push settings for a member whose stored real-time info (TPO) flag is tpo. */
	private PushSettingActivity open(String tpo) throws InterruptedException {
		Application app = ShellDevice.setUp();
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		JsonObject member = new JsonObject();
		member.addProperty("mrkgRcvAgrmYn", "N");
		member.addProperty("pbtrPymNtfcAgrmYn", tpo);
		ShellDevice.servers.members.put(TmoneyData.getInstance(app).getCardNumber(), member);
		SettingsData.getInstance(app).setTpoAlarmYN(tpo);
		PushSettingActivity a = Robolectric.buildActivity(PushSettingActivity.class,
				new Intent(app, PushSettingActivity.class)).setup().get();
		ShellDevice.idle();
		return a;
	}

	@Test
	public void marketingConsentIsSentAndShownWithItsDate() throws InterruptedException {
		PushSettingActivity a = open("N");
		ToggleButton marketing = a.findViewById(R.id.btn_toggle_setting_marketing);
		assertFalse(marketing.isChecked());
		marketing.performClick();
		ShellDevice.idle();
		// turning marketing on agrees to all three flags at once and tells the date of consent
		String today = com.soldarix.utils.DateUtil.getCurrentTimeSDF();
		assertEquals(a.getString(R.string.msg_push_agree_msg1, today.substring(0, 4), today.substring(4, 6), today.substring(6, 8)), ShellDevice.dialogText());
		assertTrue(marketing.isChecked());
		assertTrue(SettingsData.getInstance(a).isAgreeMarketingYN());
		assertEquals("Y", ShellDevice.servers.members.get(TmoneyData.getInstance(a).getCardNumber()).get("mrkgRcvAgrmYn").getAsString());
	}

	@Test
	public void realTimeInfoCanBeStopped() throws InterruptedException {
		PushSettingActivity a = open("Y");
		ToggleButton tpo = a.findViewById(R.id.btn_realtime_infomation);
		assertTrue(tpo.isChecked());
		tpo.performClick();
		ShellDevice.idle();
		// asked to confirm; the toggle keeps its state until the server answers
		assertEquals(a.getString(R.string.msg_setting_infomation_service_descript), ShellDevice.dialogText());
		assertTrue(tpo.isChecked());
		ShellDevice.tapDialog(R.id.dialog_left);
		assertFalse(tpo.isChecked());
		assertEquals("N", SettingsData.getInstance(a).getTpoAlarmYN());
		assertEquals("N", ShellDevice.servers.members.get(TmoneyData.getInstance(a).getCardNumber()).get("pbtrPymNtfcAgrmYn").getAsString());
	}

	/** A new member, from the launcher, turns the attendance alert on: it stays on at the next start; turned off, it stays off. */
	@Test
	public void attendanceConsentSurvivesARestart() throws Exception {
		Application app = ShellDevice.setUp();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// the phone's app data of its own, which each start (a new process) takes up again
		ShellDevice.phone("01012345678", 0x12, "tester01@gmail.com");
		Activity push = pushSettings(IntroNewUserTest.firstStart(launcher));
		for (boolean on : new boolean[]{true, false}) {
			ToggleButton attend = push.findViewById(R.id.btn_toggle_setting_attend);
			assertEquals(!on, attend.isChecked());
			attend.performClick();
			// the member server's answer, which the app keeps
			assertTrue(ShellDevice.waitFor(() -> (on ? "Y" : "N").equals(TmoneyData.getInstance(app).getStrAttendPush())));
			assertEquals(on, attend.isChecked());
			ShellDevice.phone("01012345678", 0x12, "tester01@gmail.com");
			push = pushSettings(IntroNewUserTest.nextStart(launcher));
		}
		assertFalse(push.<ToggleButton>findViewById(R.id.btn_toggle_setting_attend).isChecked());
	}

	/** The push settings, from home's settings. */
	private static Activity pushSettings(Activity home) throws Exception {
		IntroNewUserTest.tap(home, R.id.btn_setting);
		Activity settings = IntroNewUserTest.open(shadowOf(home).getNextStartedActivity());
		IntroNewUserTest.tap(settings, R.id.btn_setting_push);
		return IntroNewUserTest.open(shadowOf(settings).getNextStartedActivity());
	}

	/** Real-time info turned on and the page left before the server answers, once failing and once not: the app goes on and keeps what the server took. */
	@Test
	public void realTimeInfoAnsweredAfterThePageIsLeft() throws InterruptedException {
		for (String fail : new String[]{"9999", null}) {
			Application app = ShellDevice.setUp();
			ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
			MemberData.getInstance(app).putString("MemberBirthday", "19800101");
			JsonObject member = new JsonObject();
			member.addProperty("pbtrPymNtfcAgrmYn", "N");
			ShellDevice.servers.members.put(TmoneyData.getInstance(app).getCardNumber(), member);
			SettingsData.getInstance(app).setTpoAlarmYN("N");
			ActivityController<PushSettingActivity> c = Robolectric.buildActivity(PushSettingActivity.class,
					new Intent(app, PushSettingActivity.class)).setup();
			ShellDevice.idle();
			ShellDevice.servers.failNext = fail;
			c.get().findViewById(R.id.btn_realtime_infomation).performClick();
			c.pause().stop().destroy();
			ShellDevice.idle();
			assertEquals(fail == null ? "Y" : "N", SettingsData.getInstance(app).getTpoAlarmYN());
		}
	}

	@Test
	public void anUnsetRealTimeInfoForAChildIsNotSubscribed() throws InterruptedException {
		PushSettingActivity a = open("U");
		MemberData.getInstance(a).putString("MemberBirthday", "20150101");
		ShellDevice.servers.requests.clear();
		a.findViewById(R.id.btn_realtime_infomation).performClick();
		ShellDevice.idle();
		// the stored "U" (not set, under 14) explains instead of subscribing
		assertEquals(a.getString(R.string.msg_setting_realtime_infomation_descript_14), ShellDevice.dialogText());
		assertFalse(ShellDevice.servers.requests.contains("gw:MRKG0002"));
	}
}
