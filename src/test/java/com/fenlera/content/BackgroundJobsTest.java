package com.fenlera.content;

import static com.fenlera.activity.IntroNewUserTest.firstStart;
import static com.fenlera.activity.IntroNewUserTest.open;
import static com.fenlera.activity.IntroNewUserTest.tap;
import static com.fenlera.activity.ShellDevice.dialogText;
import static com.fenlera.activity.ShellDevice.tapDialog;
import static com.fenlera.svc.load.LoadTestData.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.fenlera.R;
import com.fenlera.activity.IntroActivity;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.svc.history.activity.HistoryMainActivity;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.load.prepaid.activity.LoadMethodChoiceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import device.usim.UsimApplet;

/** The jobs the app's alarms run when they fire (the receivers and services of com.fenlera.content / .service), and a texted link. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	/** A member turns the balance notice on; the next start arms the alarms; at 2,000 won the notice comes, and its tap opens the load. */
	@Test
	public void lowBalanceNoticeOpensTheLoad() throws Exception {
		Application app = ShellDevice.setUp();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity home = firstStart(launcher);
		tap(home, R.id.menu_tmoney);
		tap(home, R.id.btn_setting);
		Activity settings = open(shadowOf(home).getNextStartedActivity());
		tap(settings, R.id.btn_setting_push);
		tap(open(shadowOf(settings).getNextStartedActivity()), R.id.btn_setting_push_balance);
		applet(0x00, 0x42, 2000);	// a kiosk loads 2,000 won in cash
		reopen(home, launcher);	// the next start arms the alarms

		fire(app, BalanceCheckReceiver.class);
		Notification notice = notice(app, 0x15B38);
		assertEquals(app.getString(R.string.msg_limit_push_title, "2,000"), notice.extras.getString(Notification.EXTRA_TITLE));
		assertTrue(reopen(home, tapped(app, notice)).contains(LoadMethodChoiceActivity.class.getName()));
	}

	/** Auto-load registered from the drawer; a ride takes the card under its 5,000 won threshold; the alarm loads 10,000 won, and the notice's tap opens the history. */
	@Test
	public void autoLoadTopsUpTheCardUnderItsThreshold() throws Exception {
		Application app = ShellDevice.setUp();
		Activity home = firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		applet(0x00, 0x42, 8000);	// a kiosk loads 8,000 won in cash
		tap(home, R.id.menu_tmoney);
		tap(home, R.id.id_side_tmoney_auto_charge);
		ShadowDialog.getLatestDialog().findViewById(R.id.id_ll_autocharge_card).performClick();
		FragmentActivity regi = (FragmentActivity) open(shadowOf(home).getNextStartedActivity());
		ViewGroup cards = regi.getSupportFragmentManager().findFragmentById(R.id.fragment_load_card_choice_info).getView().findViewById(R.id.vg_card_alliance_list);
		cards.getChildAt(0).performClick();
		ShellDevice.idle();
		int[] fields = {R.id.et_card_no, R.id.et_valid, R.id.et_cvc, R.id.et_password, R.id.et_birthday};
		String[] typed = {"9410123412341234", "1228", "123", "12", "19900101"};
		for (int i = 0; i < fields.length; i++) {
			type(regi, fields[i], typed[i]);	// on the secure keypad
		}
		tap(regi, R.id.btn_setting);	// the default amounts: under 5,000 won, load 10,000 won
		assertTrue(ShellDevice.waitFor(() -> app.getString(R.string.load_regi_auto_load_complete).equals(dialogText())));
		run(app, com.fenlera.service.LoadAutoService.class);	// the receiver's first check: 8,000 won is above the threshold
		assertEquals(8000, UsimApplet.get().getBalance());

		applet(0x03, 0x46, 4000);	// a ride takes 4,000 won at the gate
		ShellDevice.servers.payApproved = true;	// the registered card pays
		fire(app, LoadManagerReceiver.class);
		Notification notice = notice(app, 22222);
		assertEquals(14000, UsimApplet.get().getBalance());
		assertEquals(app.getString(R.string.notification_auto_load_success, "10,000"), notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(reopen(home, tapped(app, notice)).contains(HistoryMainActivity.class.getName()));
	}

	/** A member's texted payment link reaches the SMS receiver, which opens the intro with the link's sid and tid; the intro hands it to the online payment. */
	@Test
	public void textedLinkOpensTheIntro() throws Exception {
		Application app = ShellDevice.setUp();
		firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		String text = "[결제] http://sms-link.example/tch/mw/p.jsp?s=AB12&t=4567";
		byte[] body = text.getBytes("UTF-16BE");
		byte[] head = {0x00, 0x04, 0x08, (byte) 0x81, 0x51, (byte) 0x88, 0x21, 0x43, 0x00, 0x08, 0x62, 0x21, 0x61, 0x21, 0x00, 0x00, 0x00, (byte) body.length};
		byte[] pdu = java.util.Arrays.copyOf(head, head.length + body.length);
		System.arraycopy(body, 0, pdu, head.length, body.length);
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu}).putExtra("format", "3gpp"));
		ShellDevice.idle();
		Intent link = shadowOf(app).getNextStartedActivity();
		assertEquals("tmoney://param?oid=1111&pgid=&ttype=&sid=AB12&tid=0000004567", link.getDataString());
		assertEquals(IntroActivity.class.getName(), app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
		// the intro, after its checks, hands the link to the online payment
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, link).setup().get();
		assertTrue(ShellDevice.waitFor(() -> app.getString(R.string.msg_err_00_11).equals(dialogText())));
		tapDialog(R.id.dialog_left);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null));
		assertEquals(com.fenlera.activity.OnlinePaymentActivity.class, ShellDevice.next(intro));
	}

	/** Card applet INIT (p1) and its commit (ins) of won, as a kiosk or a gate sends them. */
	private static void applet(int p1, int ins, int won) {
		UsimApplet.get().process(new byte[]{(byte) 0x90, 0x40, (byte) p1, 0x00, 0x04, (byte) (won >>> 24), (byte) (won >>> 16), (byte) (won >>> 8), (byte) won});
		UsimApplet.get().process(new byte[]{(byte) 0x90, (byte) ins, 0x00, 0x00});
	}

	/** Fires the app's alarm for the receiver, and runs the services it starts, as the system would. */
	private static void fire(Application app, Class<?> receiver) throws Exception {
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = null;
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
			alarm = receiver.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()) ? a : alarm;
		}
		while (shadowOf(app).getNextStartedService() != null) ;
		alarms.fireAlarm(alarm);
		ShellDevice.idle();
		run(app, null);
	}

	/** Runs the services started so far (of the given class, or all of this app's background jobs) through their start. */
	private static void run(Application app, Class<? extends Service> only) throws Exception {
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
			Class<?> service = Class.forName(started.getComponent().getClassName());
			if (only == null ? service.getName().matches(".*\\.(BalanceCheck|LoadAuto)Service") : service == only) {
				Robolectric.buildService(service.asSubclass(Service.class), started).create().startCommand(0, 1);
			}
		}
		ShellDevice.idle();
	}

	private static Notification notice(Application app, int id) throws InterruptedException {
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(nm).getNotification(id) != null && (shadowOf(nm).getNotification(id).flags & Notification.FLAG_ONGOING_EVENT) == 0));
		return shadowOf(nm).getNotification(id);
	}

	/** Taps the notice: answers the intent it starts, for the activity the system resolves it to. */
	private static Intent tapped(Application app, Notification notice) throws Exception {
		while (shadowOf(app).getNextStartedActivity() != null) ;
		notice.contentIntent.send();
		Intent tap = shadowOf(app).getNextStartedActivity();
		return tap.setClassName(app, app.getPackageManager().resolveActivity(tap, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
	}

	/** Starts the intro with the intent over the running home (single task), which then takes it back to the front. Answers what home opens. */
	private static List<String> reopen(Activity home, Intent intent) throws Exception {
		Map<Activity, ActivityController<? extends Activity>> running = IntroNewUserTest.controllers;
		while (shadowOf(home).getNextStartedActivity() != null) ;
		running.get(home).pause().stop();
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
		assertTrue(ShellDevice.waitFor(() -> home.getString(R.string.msg_err_00_11).equals(dialogText())));
		tapDialog(R.id.dialog_left);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null));
		assertEquals(home.getClass(), ShellDevice.next(intro));
		running.get(home).newIntent(intent).restart().resume();
		ShellDevice.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		List<String> opened = new ArrayList<>();
		for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
			opened.add(i.getComponent().getClassName());
		}
		return opened;
	}
}
