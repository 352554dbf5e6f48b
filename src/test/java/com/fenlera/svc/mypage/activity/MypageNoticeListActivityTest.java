package com.fenlera.svc.mypage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenlera.R;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.firebase.PushMessagingService;
import com.fenlera.fragment.MainHomeSmallScreenTest;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The notice box (알림함) over the push server, from the launcher: a pushed notice, its badge, reading and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class MypageNoticeListActivityTest {

	/**
	 * The platform gives the app its FCM token, which the app registers with the push server; the push server sends the
	 * phone's card the notice (JSON, as its sender writes it), and the platform hands the message for that token to the
	 * app's messaging service.
	 */
	public static void push(Application app, String notice) throws Exception {
		String token = "fcm-" + app.getPackageName();
		Robolectric.setupService(PushMessagingService.class).onNewToken(token);
		assertTrue(ShellDevice.waitFor(() -> "N".equals(MemberData.getInstance(app).getPushSet())));	// the server took it
		JsonObject sent = ShellDevice.servers.pushNotice(TmoneyData.getInstance(app).getCardNumber(), JsonParser.parseString(notice).getAsJsonObject());
		assertEquals(token, sent.get("to").getAsString());
		Bundle data = new Bundle();
		for (java.util.Map.Entry<String, JsonElement> e : sent.getAsJsonObject("data").entrySet()) {
			data.putString(e.getKey(), e.getValue().getAsString());
		}
		Robolectric.setupService(PushMessagingService.class).onMessageReceived(new RemoteMessage(data));
		ShellDevice.idle();
	}

	/** The user taps the newest notification titled title: answers the screen it starts. */
	public static Intent tapNotification(Application app, String title) throws Exception {
		Notification shown = null;
		for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
			shown = title.equals(n.extras.getString(Notification.EXTRA_TITLE)) ? n : shown;
		}
		shown.contentIntent.send();
		ShellDevice.idle();
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * The push server sends the phone a notice: home's new-alarm badge shows. Tapping the notice opens the notice box, which
	 * reads it: the badge goes, and stays gone at the next start, where the box, its title bar on top, lists the notice read (dimmed). A tap on its
	 * delete, then cancel, leaves it listed; delete confirmed removes it.
	 */
	@Test
	public void pushedNoticeRaisesTheBadgeUntilReadAndLeavesTheBoxWhenDeleted() throws Exception {
		ShellDevice.setUp();
		Application app = ShellDevice.phone("01012345678", 0x12, "tester01@gmail.com");
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity home = IntroNewUserTest.firstStart(launcher);
		View badge = home.findViewById(R.id.main_home_header_alarm_icon_new);
		assertEquals(View.GONE, badge.getVisibility());
		push(app, "{appNtfcDvsCd:'51',mndtNtcMttrYn:'Y',ntfcTtlNm:'공지사항',ntfcBody:'시스템 점검 안내',lckMvmnVal:'',appTrmDtaCtt:'{}'}");
		assertTrue(ShellDevice.waitFor(badge::isShown));

		Intent boxIntent = tapNotification(app, "공지사항");
		boxIntent.setComponent(app.getPackageManager().resolveActivity(boxIntent, 0).getComponentInfo().getComponentName());
		ListView read = IntroNewUserTest.open(boxIntent).findViewById(R.id.listview);
		assertTrue(ShellDevice.waitFor(() -> read.getChildCount() == 1));
		assertEquals("시스템 점검 안내", ((TextView) read.getChildAt(0).findViewById(R.id.mypage_notice_title)).getText().toString());
		assertTrue(ShellDevice.waitFor(() -> !badge.isShown()));

		ShellDevice.phone("01012345678", 0x12, "tester01@gmail.com");	// the app started anew
		Activity again = IntroNewUserTest.nextStart(launcher);
		assertEquals(View.GONE, again.findViewById(R.id.main_home_header_alarm_icon_new).getVisibility());
		IntroNewUserTest.tap(again, R.id.main_home_header_alarm);
		Activity box = IntroNewUserTest.open(shadowOf(again).getNextStartedActivity());
		ListView list = box.findViewById(R.id.listview);
		assertTrue(ShellDevice.waitFor(() -> list.getChildCount() == 1));
		assertEquals(app.getString(R.string.mypage_notice), ((TextView) box.findViewById(R.id.tv_title)).getText().toString());
		int[] at = new int[2], rows = new int[2];
		list.getLocationInWindow(rows);
		for (int id : new int[]{R.id.btn_left, R.id.tv_title, R.id.btn_alarm_edit}) {	// the title bar, above the list
			View v = box.findViewById(id);
			v.getLocationInWindow(at);
			assertTrue(MainHomeSmallScreenTest.whole(v) && at[1] + v.getHeight() <= rows[1]);
		}
		assertEquals(ContextCompat.getColor(app, R.color.common_darkgray_40), ((TextView) list.getChildAt(0).findViewById(R.id.mypage_notice_title)).getCurrentTextColor());
		list.getChildAt(0).findViewById(R.id.drag_remove).performClick();
		assertEquals(app.getString(R.string.mypage_delete_alert), ShellDevice.dialogText());
		ShellDevice.tapDialog(R.id.dialog_left);	// cancel: the box lists again what the server keeps
		assertTrue(ShellDevice.waitFor(() -> list.getChildCount() == 1));
		list.getChildAt(0).findViewById(R.id.drag_remove).performClick();
		ShellDevice.tapDialog(R.id.dialog_right);
		assertTrue(ShellDevice.waitFor(() -> box.findViewById(R.id.not_list).isShown()));
		assertEquals(0, list.getChildCount());
	}

	/**
	 * Two notices in the box: the editor picks them all and the delete is cancelled; back in the list, one notice
	 * deleted leaves the other, on the push server too.
	 */
	@Test
	public void oneNoticeDeletedAfterACancelledDeleteOfAllLeavesTheOther() throws Exception {
		ShellDevice.setUp();
		Application app = ShellDevice.phone("01012345678", 0x12, "tester01@gmail.com");
		Activity home = IntroNewUserTest.firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		push(app, "{appNtfcDvsCd:'51',mndtNtcMttrYn:'Y',ntfcTtlNm:'공지사항',ntfcBody:'시스템 점검 안내',lckMvmnVal:'',appTrmDtaCtt:'{}'}");
		push(app, "{appNtfcDvsCd:'51',mndtNtcMttrYn:'Y',ntfcTtlNm:'공지사항',ntfcBody:'요금 변경 안내',lckMvmnVal:'',appTrmDtaCtt:'{}'}");
		IntroNewUserTest.tap(home, R.id.main_home_header_alarm);
		Activity box = IntroNewUserTest.open(shadowOf(home).getNextStartedActivity());
		ListView list = box.findViewById(R.id.listview);
		assertTrue(ShellDevice.waitFor(() -> list.getChildCount() == 2));

		IntroNewUserTest.tap(box, R.id.btn_alarm_edit);
		assertTrue(ShellDevice.waitFor(() -> list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.checkBox_list) != null));
		IntroNewUserTest.tap(box, R.id.checkBox_all);
		IntroNewUserTest.tap(box, R.id.delet_list);
		ShellDevice.tapDialog(R.id.dialog_left);	// cancel: nothing deleted
		box.onBackPressed();	// leaves the editor
		assertTrue(ShellDevice.waitFor(() -> list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.drag_remove) != null));

		list.getChildAt(0).findViewById(R.id.drag_remove).performClick();
		ShellDevice.tapDialog(R.id.dialog_right);
		JsonArray kept = ShellDevice.servers.items.get("notices:" + TmoneyData.getInstance(app).getCardNumber());
		assertTrue(ShellDevice.waitFor(() -> kept.size() == 1 && list.getChildCount() == 1));
	}
}
