package com.fenlera.content;

import static com.fenlera.activity.IntroNewUserTest.firstStart;
import static com.fenlera.activity.IntroNewUserTest.nextStart;
import static com.fenlera.activity.IntroNewUserTest.open;
import static com.fenlera.activity.IntroNewUserTest.tap;
import static com.fenlera.activity.ShellDevice.dialogText;
import static com.fenlera.activity.ShellDevice.tapDialog;
import static com.fenlera.svc.load.LoadTestData.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.fenlera.R;
import com.fenlera.activity.IntroActivity;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TpoData;
import com.fenlera.service.AckService;
import com.fenlera.service.BalanceCheckService;
import com.fenlera.service.LiveCheckService;
import com.fenlera.service.LoadAutoService;
import com.fenlera.service.TpoService;
import com.fenlera.svc.history.activity.HistoryMainActivity;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.load.postpaid.activity.LoadPostpaidCardInputActivityTest;
import com.fenlera.svc.load.prepaid.activity.LoadMethodChoiceActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import device.usim.UsimApplet;

/**
 * The jobs the app's alarms run when they fire after a start from the launcher (the receivers and services of
 * com.fenlera.content / .service): the balance notice, the auto-load, the TPO send and the live check (with the ack of an
 * unconfirmed load); and a texted link.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void forget() {
		TimeZone.setDefault(zone);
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

		run(BalanceCheckService.class, fire(app, BalanceCheckReceiver.class, BalanceCheckService.class));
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
		run(LoadAutoService.class, started(app, LoadAutoService.class));	// the receiver's first check: 8,000 won is above the threshold
		assertEquals(8000, UsimApplet.get().getBalance());

		applet(0x03, 0x46, 4000);	// a ride takes 4,000 won at the gate
		ShellDevice.servers.payApproved = true;	// the registered card pays
		run(LoadAutoService.class, fire(app, LoadManagerReceiver.class, LoadAutoService.class));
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

	/** The phone, with the alarm preferences of this test's application; the servers hold no trades of earlier tests. */
	private static Application phone() {
		LoadTestData.forget();
		for (Class<?> prefs : new Class<?>[]{TpoData.class, TempData.class}) {
			ReflectionHelpers.setStaticField(prefs, "mInstance", null);
		}
		return ShellDevice.setUp();
	}

	/** The phone's clock shows hour:00 (its time zone is set so). */
	private static void clockAt(int hour) {
		long now = System.currentTimeMillis() % (24 * 3600_000L);
		TimeZone.setDefault(new SimpleTimeZone((int) (hour * 3600_000L - now), "phone"));
	}

	/** The app's latest request to start service (the requests before it are dropped), or null. */
	private static Intent started(Application app, Class<? extends Service> service) {
		Intent last = null;
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			last = service.getName().equals(i.getComponent().getClassName()) ? i : last;
		}
		return last;
	}

	/** Fires the alarm the app set for receiver, as the system does when it is due; answers the service it started, or null. */
	private static Intent fire(Application app, Class<?> receiver, Class<? extends Service> service) throws Exception {
		started(app, service);
		ShadowAlarmManager.ScheduledAlarm due = null;
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			due = receiver.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()) ? a : due;
		}
		due.operation.send();
		ShellDevice.idle();
		return started(app, service);
	}

	/** Runs the service the app started, as the system does. */
	private static <T extends Service> void run(Class<T> service, Intent intent) throws InterruptedException {
		Robolectric.buildService(service, intent).create().startCommand(0, 1);
		ShellDevice.idle();
	}

	/**
	 * A new user's first start, then the next start (it fetches the TPO server's polling setting, 06:00-23:59) and a 10,000 won
	 * card load: the TPO alarm at 03:00 sends nothing; at noon the job sends the card's latest record, the load, to the TPO server.
	 */
	@Test
	public void tpoSendReachesTheTpoServerAtItsTime() throws Exception {
		phone();
		ShellDevice.servers.tpoReports.clear();
		Application app = ShellDevice.phone("01012345678", 0x12, "tester01@gmail.com");
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		firstStart(launcher);
		ShellDevice.phone("01012345678", 0x12, "tester01@gmail.com");
		Activity home = nextStart(launcher);
		assertEquals("1|0600|2359", TpoData.getInstance(app).getTpoRunTime());
		cardLoad(home, "10000");
		assertTrue(ShellDevice.waitFor(() -> UsimApplet.get().getBalance() == 10000));

		clockAt(3);
		assertNull(fire(app, TpoReceiver.class, TpoService.class));
		clockAt(12);
		Intent tpo = fire(app, TpoReceiver.class, TpoService.class);
		run(TpoService.class, tpo);
		assertTrue(ShellDevice.waitFor(() -> !ShellDevice.servers.tpoReports.isEmpty()));
		JsonObject sent = ShellDevice.servers.tpoReports.get(0);
		// the purse record: TAG 02 (a load), balance 10,000, transaction 1, amount 10,000
		assertTrue(sent.get("Purse").getAsString(), sent.get("Purse").getAsString().startsWith("02" + "00002710" + "00000001" + "00002710"));
	}

	/** The drawer's card load (the plastic card's load methods). */
	public static Activity plasticLoad(Activity home) throws Exception {
		tap(home, R.id.menu_card);
		tap(home, R.id.tmoneycard_load);
		return open(shadowOf(home).getNextStartedActivity());
	}

	/** Starts the screen the intent names and holds the plastic card to the phone. */
	public static Activity hold(Intent intent) throws Exception {
		ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		c.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG,
				Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0L)));
		ShellDevice.idle();
		return c.get();
	}

	/** Pays with a new card typed on the load screen's secure keypad: won, confirmed, paid. */
	public static void payByCard(androidx.fragment.app.FragmentActivity card, String won) throws Exception {
		((android.view.ViewGroup) card.findViewById(R.id.vg_card_alliance_list)).getChildAt(0).performClick();
		LoadTestData.type(card, R.id.et_card_no, "9410123412341234");
		LoadTestData.type(card, R.id.et_valid, "1228");
		LoadTestData.type(card, R.id.et_cvc, "123");
		LoadTestData.type(card, R.id.et_password, "12");
		LoadTestData.type(card, R.id.et_birthday, "19900101");
		((EditText) card.getSupportFragmentManager().findFragmentById(R.id.fragment_load_choice_amount).getView().findViewById(R.id.et_load_amount)).setText(won);
		ShellDevice.servers.payApproved = true;
		tap(card, R.id.btn_load);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_load).performClick();
	}

	/** The drawer's load by card, paid with a new card (payByCard); the load screen is run. */
	private static void cardLoad(Activity home, String won) throws Exception {
		tap(home, R.id.menu_tmoney);
		tap(home, R.id.id_side_tmoney_load);
		Activity choice = open(shadowOf(home).getNextStartedActivity());
		tap(choice, R.id.btn_card);
		androidx.fragment.app.FragmentActivity card = (androidx.fragment.app.FragmentActivity) open(shadowOf(choice).getNextStartedActivity());
		payByCard(card, won);
		open(shadowOf(card).getNextStartedActivity());
	}

	/**
	 * The plastic card, charged from the drawer's card load, leaves the phone just as it takes the load: the card holds it, but
	 * the phone never read its reply, so the charge stays unconfirmed. The load screen's retry (btnNfcMainRetry) reads the
	 * card again and reports its records (UCAD0001): they show the load, and the server finishes the charge.
	 */
	@Test
	public void plasticCardRetryFinishesAChargeCutOff() throws Exception {
		Application app = phone();
		ShellDevice.nfcOn(app);
		Activity home = firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		UsimApplet.card().reset(3000);
		Activity methods = plasticLoad(home);
		tap(methods, R.id.btn_card);
		Activity read = hold(shadowOf(methods).getNextStartedActivity());
		payByCard((androidx.fragment.app.FragmentActivity) open(shadowOf(read).getNextStartedActivity()), "10000");
		UsimApplet.card().interruptNext(0x42, true);
		hold(shadowOf(app).getNextStartedActivity());
		assertTrue(ShellDevice.waitFor(() -> app.getString(R.string.tmoneycard_err_load).equals(ShellDevice.dialogText())));
		assertEquals(13000, UsimApplet.card().getBalance());
		JsonObject trade = ShellDevice.servers.trades.values().stream().filter(t -> t.has("loadNtep")).findFirst().get();
		assertFalse(trade.has("done"));

		Activity retry = plasticLoad(home);
		tap(retry, R.id.btnNfcMainRetry);
		hold(shadowOf(retry).getNextStartedActivity());
		assertTrue(ShellDevice.waitFor(() -> app.getString(R.string.tmoneycard_load_complte).equals(ShellDevice.dialogText())));
		assertTrue(trade.has("done"));
		assertEquals(13000, UsimApplet.card().getBalance());
	}

	/** Home's card transfer: its screen's button (start or retry), the plastic card held to the phone, then the transfer. */
	private static void transfer(Activity home, int button) throws Exception {
		tap(home, R.id.main_home_card_transfer);
		Activity nfc = open(shadowOf(home).getNextStartedActivity());
		tap(nfc, button);
		Activity move = hold(shadowOf(nfc).getNextStartedActivity());
		assertTrue(ShellDevice.waitFor(() -> move.findViewById(R.id.btnNfcBalanceTransfer) != null));
		tap(move, R.id.btnNfcBalanceTransfer);
	}

	/**
	 * Home's card transfer: the plastic card's 5,000 won is taken off the card, but the card leaves before the phone reads
	 * its reply, so the points never come. The transfer screen's retry (NfcMainActivity, btnNfcMainRetry) reads the card
	 * again and reports its records (UCAD0001): they show the balance taken off, and the member gets the points.
	 */
	@Test
	public void transferRetryFinishesAMoveCutOff() throws Exception {
		Application app = phone();
		ShellDevice.nfcOn(app);
		Activity home = firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		String member = com.fenlera.preferences.MemberData.getInstance(app).getManageNumber();
		UsimApplet.card().reset(5000);
		UsimApplet.card().interruptNext(0x44, true);
		transfer(home, R.id.btnNfcMainStart);
		assertTrue(ShellDevice.waitFor(() -> app.getString(R.string.tmoneycard_err_unload).equals(ShellDevice.dialogText())));
		assertEquals(0, UsimApplet.card().getBalance());
		assertEquals(0, (int) ShellDevice.servers.points.getOrDefault(member, 0));

		transfer(home, R.id.btnNfcMainRetry);
		assertTrue(ShellDevice.waitFor(() -> app.getString(R.string.nfc_transfer_reload_complete).equals(ShellDevice.dialogText())));
		assertEquals(5000, (int) ShellDevice.servers.points.get(member));
	}

	/**
	 * A new user chooses postpaid at the first start: the postpaid card is registered and the card loaded to its limit,
	 * 50,000 won. Rides take the card below it; the live check alarm's job asks the gateway (SIN0001), which answers the
	 * load of the shortfall (dpyActCd B), and the job loads it (DPCG0003). Then the postpaid service is ended (10) after a
	 * ride: the next check unloads the card without loading it first, and a later check loads nothing onto it.
	 */
	@Test
	public void liveCheckLoadsAPostpaidCardUpToItsLimit() throws Exception {
		Application app = phone();
		LoadPostpaidCardInputActivityTest.joinPostpaid(app);
		assertEquals(50000, UsimApplet.get().getBalance());
		// two bus rides: the reader takes 1,450 won from the phone each time
		for (int ride = 0; ride < 2; ride++) {
			UsimApplet.get().process(new byte[]{(byte) 0x90, 0x40, 0x03, 0x00, 0x04, 0, 0, 0x05, (byte) 0xAA});
			UsimApplet.get().process(new byte[]{(byte) 0x90, 0x46, 0x00, 0x00});
		}
		assertEquals(47100, UsimApplet.get().getBalance());

		run(LiveCheckService.class, fire(app, LiveCheckReceiver.class, LiveCheckService.class));
		assertTrue(ShellDevice.waitFor(() -> UsimApplet.get().getBalance() == 50000));

		applet(0x03, 0x46, 1450);	// a bus ride
		JsonObject member = ShellDevice.servers.members.get(TmoneyData.getInstance(app).getCardNumber());
		member.addProperty("usrUseLtnCd", "10");
		long loads = ShellDevice.servers.requests.stream().filter(r -> r.matches("gw:DPCG000[1-4]")).count();
		run(LiveCheckService.class, fire(app, LiveCheckReceiver.class, LiveCheckService.class));
		assertTrue(ShellDevice.waitFor(() -> member.get("usrUseLtnCd").getAsString().isEmpty()));	// the state handled (MBR0015)
		assertEquals(0, UsimApplet.get().getBalance());
		run(LiveCheckService.class, fire(app, LiveCheckReceiver.class, LiveCheckService.class));
		assertEquals(0, UsimApplet.get().getBalance());
		assertEquals(loads, ShellDevice.servers.requests.stream().filter(r -> r.matches("gw:DPCG000[1-4]")).count());
	}

	/**
	 * A card load the gateway approved, whose write to the applet fails: the load asks for the ack service, and the trade stays
	 * unconfirmed (MBR0003 ucfmYn Y). The live check alarm's job finds it (SIN0001) and acks the card (UCAD0001): its records
	 * show the load never reached it, so the server cancels it. The ack service, run afterwards, finds nothing left.
	 */
	@Test
	public void liveCheckSettlesALoadTheCardNeverGot() throws Exception {
		Application app = phone();
		Activity home = firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		started(app, AckService.class);
		UsimApplet.get().interruptNext(0x42, false);
		cardLoad(home, "10000");
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.servers.requests.contains("gw:PRCG0001")));
		ShellDevice.idle();
		Intent ack = started(app, AckService.class);
		JsonObject trade = ShellDevice.servers.trades.values().stream().filter(t -> t.has("loadNtep")).findFirst().get();
		assertFalse(trade.has("done"));
		assertEquals(0, UsimApplet.get().getBalance());

		long acks = ShellDevice.servers.requests.stream().filter("gw:UCAD0001"::equals).count();
		Intent check = fire(app, LiveCheckReceiver.class, LiveCheckService.class);
		run(LiveCheckService.class, check);
		assertTrue(ShellDevice.waitFor(() -> trade.has("cancelled")));
		assertFalse(trade.has("done"));
		run(AckService.class, ack);
		assertEquals(acks + 2, ShellDevice.servers.requests.stream().filter("gw:UCAD0001"::equals).count());
		assertFalse(trade.has("done"));
	}
}
